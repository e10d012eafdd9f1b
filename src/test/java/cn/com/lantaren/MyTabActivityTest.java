/*
 * Robolectric tests of the tab host: the five tabs it builds, which WebView it treats as current,
 * the purchase dialog on tab switches, back-key handling and the options menu. Every test starts
 * through Host.start and settles afterwards, so no background task spills into the next test.
 */
package cn.com.lantaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import cn.com.calnovan.UpdateManager;

@RunWith(RobolectricTestRunner.class)
public class MyTabActivityTest {
	@After
	public void settle() {
		Host.settle();
	}

	@Test
	public void startBuildsFiveTabsAndOffersTheNewVersion() {
		MyTabActivity tabs = Host.start();
		for (String tag : new String[] {"home", "search", "car", "login", "more"}) {
			// getSpecByTag returns null for a missing tag, which fails with the tag as the
			// message.
			assertNotNull(tag, shadowOf(tabs.getTabHost()).getSpecByTag(tag));
		}
		assertEquals("home", tabs.getTabHost().getCurrentTabTag());
		// getWebview is the page the back key acts on, and it follows the current tab.
		assertSame(HomeActivity.web_sy, tabs.getWebview());
		assertEquals(View.INVISIBLE, tabs.findViewById(R.id.progressBar1).getVisibility());
		// The served version is newer, so the check at start leaves the offer showing.
		assertEquals("发现新版本 1.1\n修复了若干问题,购物更流畅", Host.dialogText(R.id.textViewmsg));
	}

	@Test
	public void eachTabButtonSwitchesTabAndWebViewAndRunsThePurchaseCheck() {
		MyTabActivity tabs = Host.start();
		switchTo(tabs, R.id.main_tab_search, "search");
		assertSame(SearchActivity.web_fl, tabs.getWebview());
		switchTo(tabs, R.id.main_tab_car, "car");
		assertSame(BuyActivity.web_three, tabs.getWebview());
		switchTo(tabs, R.id.main_tab_login, "login");
		assertSame(LogionActivity.web_spjc, tabs.getWebview());
		switchTo(tabs, R.id.main_tab_more, "more");
		// The more tab has no WebView, so the login tab's page stays current.
		assertSame(LogionActivity.web_spjc, tabs.getWebview());
		switchTo(tabs, R.id.main_tab_home, "home");
		assertSame(HomeActivity.web_sy, tabs.getWebview());
	}

	/** Switches with the stand-in's purchase notice read at start, so the buy dialog shows. */
	private static void switchTo(MyTabActivity tabs, int button, String tag) {
		Dialog before = ShadowDialog.getLatestDialog();
		tabs.findViewById(button).performClick();
		assertEquals(tag, tabs.getTabHost().getCurrentTabTag());
		// Each switch must open a new dialog, and its close button's text marks it as the purchase
		// dialog.
		assertNotSame(before, ShadowDialog.getLatestDialog());
		assertEquals("退出", Host.dialogText(R.id.btnclose_about));
	}

	@Test
	public void paidUpdateTextShowsNoBuyDialogAndTheBuyButtonExits() {
		MyTabActivity tabs = Host.start();
		// Two lines, with no purchase notice, so a tab switch opens no dialog.
		UpdateManager.updatetxt = new String[] {"1.1", "note"};
		Dialog before = ShadowDialog.getLatestDialog();
		tabs.findViewById(R.id.main_tab_more).performClick();
		assertSame(before, ShadowDialog.getLatestDialog());

		// A third line brings the dialog back, and its button ends the app.
		UpdateManager.updatetxt = new String[] {"1.1", "note", "unpaid"};
		tabs.findViewById(R.id.main_tab_home).performClick();
		assertEquals("退出", Host.dialogText(R.id.btnclose_about));
		Host.assertExits(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnclose_about).performClick());
	}

	@Test
	public void backKeyGoesBackInTheCurrentPageOrAsksToExit() {
		MyTabActivity tabs = Host.start();
		ShadowWebView home = shadowOf(HomeActivity.web_sy);
		// With history to go back to, the back key goes back in the page and asks nothing.
		home.setCanGoBack(true);
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, home.getGoBackInvocations());

		home.setCanGoBack(false);
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Without history the goBack count stays at 1 and the exit dialog opens instead.
		assertEquals(1, home.getGoBackInvocations());
		assertEquals("确定要退出吗?", Host.dialogText(R.id.textViewmsg));
	}

	@Test
	public void optionsMenuSharesOrAsksToExit() {
		MyTabActivity tabs = Host.start();
		// Menu item 0 opens the share dialog and item 1 the exit dialog.
		shadowOf(tabs).clickMenuItem(0);
		assertEquals("分享", Host.dialogText(R.id.btnclose_about));
		shadowOf(tabs).clickMenuItem(1);
		assertEquals("确定要退出吗?", Host.dialogText(R.id.textViewmsg));
	}
}
