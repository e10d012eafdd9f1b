/*
 * Robolectric tests of what each tab screen does: the home page and its loading dialog, the home
 * menu's six rows, search, the car and login reloads, and the rows of the more tab. Each test
 * starts the app through Host.start and settles afterwards.
 */
package cn.com.lantaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.zaldelia.CustomProgressDialog;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
	@After
	public void settle() {
		Host.settle();
	}

	@Test
	public void homeLoadsItsPageBehindTheLoadingDialog() {
		Host.start();
		assertEquals("http://app.example/shop/index.htm", Host.loaded(HomeActivity.web_sy));
		// The loading dialog is looked up among all shown dialogs, since the update offer may be
		// the latest one.
		CustomProgressDialog loading = (CustomProgressDialog) ShadowDialog.getShownDialogs().stream()
				.filter(d -> d instanceof CustomProgressDialog).findFirst().get();
		// No error screen was started, so the network check passed.
		assertNull(Host.nextStarted());
		assertTrue(loading.isShowing());
		// Advances the main looper's clock by two seconds; the dialog must be gone by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(loading.isShowing());
	}

	@Test
	public void homeMenuOffersSixChoicesAndClosesAfterEach() {
		Host.start();
		// The WebView's context is the home activity that created it.
		HomeActivity home = (HomeActivity) HomeActivity.web_sy.getContext();
		choose(home, 0);
		assertEquals("分享", Host.dialogText(R.id.btnclose_about));
		// Row 0's label matches the share dialog's button text.
		assertEquals("分享", ((TextView) home.lv_group.getAdapter().getView(0, null, home.lv_group)
				.findViewById(R.id.textView1)).getText().toString());
		choose(home, 1);
		// The version check row toasts while the check runs, then shows the offer once settled.
		assertEquals("版本检测中,请稍候...", ShadowToast.getTextOfLatestToast());
		Host.settle();
		assertEquals("发现新版本 1.1\n修复了若干问题,购物更流畅", Host.dialogText(R.id.textViewmsg));
		choose(home, 2);
		Host.settle();
		assertEquals("http://app.example/shop/phonecharge.htm", Host.loaded(HomeActivity.web_sy));
		choose(home, 3);
		Host.settle();
		assertEquals("http://app.example/shop/appdisplay.htm", Host.loaded(HomeActivity.web_sy));
		choose(home, 4);
		assertEquals(OpinionActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		choose(home, 5);
		assertEquals("确定要退出吗?", Host.dialogText(R.id.textViewmsg));
	}

	private static void choose(HomeActivity home, int index) {
		// The back image opens the menu on a touch, not a click.
		Host.touch(home.findViewById(R.id.back_home));
		assertTrue(home.popupWindow.isShowing());
		ListView list = home.lv_group;
		assertEquals(6, list.getCount());
		// The row's view is built fresh from the adapter, and position and id are both the index.
		list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
		// Every choice closes the popup.
		assertFalse(home.popupWindow.isShowing());
	}

	@Test
	public void searchLoadsItsPageAndSearchesForTheEncodedName() {
		MyTabActivity tabs = Host.start();
		tabs.findViewById(R.id.main_tab_search).performClick();
		Host.settle();
		assertEquals("http://app.example/lantaren/two.htm", Host.loaded(SearchActivity.web_fl));
		SearchActivity search = (SearchActivity) SearchActivity.web_fl.getContext();
		Host.touch(search.findViewById(R.id.btn_search));
		// An empty name only toasts and loads nothing.
		assertEquals("请输入宝贝名称", ShadowToast.getTextOfLatestToast());
		((TextView) search.findViewById(R.id.editText1)).setText("红 裙");
		Host.touch(search.findViewById(R.id.btn_search));
		Host.settle();
		// The typed name is percent-encoded as UTF-8 with the space as %20, not +: each of the two
		// characters becomes three bytes.
		assertEquals("http://r.m.taobao.com/s?p=YOUR_TAOBAO_PID&q=%E7%BA%A2%20%E8%A3%99", Host.loaded(SearchActivity.web_fl));
	}

	@Test
	public void carLoadsThreeAndReloadsThePageShown() {
		MyTabActivity tabs = Host.start();
		tabs.findViewById(R.id.main_tab_car).performClick();
		Host.settle();
		assertEquals("http://app.example/shop/three.htm", Host.loaded(BuyActivity.web_three));
		assertReloads(BuyActivity.web_three, R.id.back_home);
	}

	@Test
	public void loginLoadsFourAndReloadsThePageShown() {
		MyTabActivity tabs = Host.start();
		tabs.findViewById(R.id.main_tab_login).performClick();
		Host.settle();
		assertEquals("http://app.example/shop/four.htm", Host.loaded(LogionActivity.web_spjc));
		assertReloads(LogionActivity.web_spjc, R.id.back_spjc);
	}

	/** After a link was followed, the image loads that page again through LoadUrl. */
	private static void assertReloads(WebView page, int image) {
		// Loading directly bypasses Glob, so the page shown differs from the tab's start page.
		page.loadUrl("http://app.example/shop/item.htm");
		WebChromeClient before = shadowOf(page).getWebChromeClient();
		((View) page.getParent()).findViewById(image).performClick();
		Host.settle();
		// A new WebChromeClient shows the reload went through LoadUrl, and the URL shows it
		// reloaded the page shown rather than the start page.
		assertNotSame(before, shadowOf(page).getWebChromeClient());
		assertEquals("http://app.example/shop/item.htm", Host.loaded(page));
	}

	@Test
	public void moreRowsOpenExitFeedbackVersionCheckAndAbout() {
		MyTabActivity tabs = Host.start();
		tabs.findViewById(R.id.main_tab_more).performClick();
		// The tab's activity comes from the shadow, which built it on the switch.
		AboutUsActivity more = (AboutUsActivity) Shadow.<TabHostShadow>extract(tabs.getTabHost()).activity("more");
		// Each row opens its own dialog, screen or toast; the about dialog is told apart by its
		// close button's text.
		more.findViewById(R.id.btn_exit).performClick();
		assertEquals("确定要退出吗?", Host.dialogText(R.id.textViewmsg));
		more.findViewById(R.id.btn_opinion).performClick();
		assertEquals(OpinionActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		more.findViewById(R.id.btn_update).performClick();
		assertEquals("版本检测中,请稍候...", ShadowToast.getTextOfLatestToast());
		Host.settle();
		assertEquals("发现新版本 1.1\n修复了若干问题,购物更流畅", Host.dialogText(R.id.textViewmsg));
		more.findViewById(R.id.btn_about).performClick();
		assertEquals("关闭", Host.dialogText(R.id.btnclose_about));
	}
}
