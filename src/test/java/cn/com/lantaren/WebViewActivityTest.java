/*
 * Robolectric tests of WebViewActivity. The first test loads a page through Glob's WebActivity and
 * checks three things: a link click on that page starts WebViewActivity; a second link while that
 * activity is open starts nothing new; and the share image finally sends an ACTION_VIEW intent
 * carrying the first link. The second test covers closing by the back key and by the back image.
 * WebViewActivity's static fields loadUrl and sign outlive each test.
 */
package cn.com.lantaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.calnovan.Glob;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
	private static final String LINK = "http://app.example/shop/item.htm";

	@After
	public void settle() {
		Host.settle();
		// sign is static, so it is reset after every test to keep one test's value out of the
		// next.
		WebViewActivity.sign = false;
	}

	@Test
	public void linksOfAWebActivityPageOpenInWebViewActivityWhoseShareImageSharesThePage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WebView page = new WebView(activity);
		Glob.getInstance(activity).WebActivity(page, "http://app.example/shop/index.htm");
		assertEquals("http://app.example/shop/index.htm", Host.loaded(page));
		// A true return means the client took the URL itself instead of letting the page load it.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, LINK));
		Intent opened = Host.nextStarted();
		assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());

		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://app.example/shop/other.htm"));
		// No second start shows that a link opened while WebViewActivity exists reuses that
		// activity.
		assertNull(Host.nextStarted());
		Host.settle();
		assertEquals(LINK, Host.loaded(web.getWebview()));
		web.findViewById(R.id.btn_share).performClick();
		// The share image only opens a dialog; the share intent starts when that dialog's
		// btnclose_about is clicked.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnclose_about).performClick();
		Intent shared = Host.nextStarted();
		assertEquals(Intent.ACTION_VIEW, shared.getAction());
		// The shared address is the link that opened the activity, not other.htm.
		assertEquals(LINK, shared.getDataString());
	}

	@Test
	public void backKeyGoesBackThenClosesAndTheBackImageCloses() {
		// loadUrl is static and set before building, so the activity reads it when created.
		WebViewActivity.loadUrl = LINK;
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		shadowOf(web.getWebview()).setCanGoBack(true);
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web.getWebview()).getGoBackInvocations());
		assertFalse(web.isFinishing());
		// With no history left, back finishes the activity instead of calling goBack, and sign
		// stays false.
		shadowOf(web.getWebview()).setCanGoBack(false);
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());
		assertFalse(WebViewActivity.sign);

		web = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		web.findViewById(R.id.btn_back).performClick();
		assertTrue(web.isFinishing());
		assertFalse(WebViewActivity.sign);
	}
}
