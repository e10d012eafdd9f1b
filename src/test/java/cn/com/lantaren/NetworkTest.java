/*
 * Robolectric tests of how the app behaves when the StandIn server is down and how links inside a
 * tab are handled. Tests that stop the server rely on the After method to settle the tasks and
 * start it again.
 */
package cn.com.lantaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
	@After
	public void answerAgain() throws Exception {
		Host.settle();
		StandIn.start("stubs/www");
	}

	@Test
	public void noNetworkOpensTheErrorScreenWhoseRetryReloadsTheStartPage() throws Exception {
		StandIn.stop();
		Robolectric.buildActivity(MyTabActivity.class).setup();
		Host.settle();
		// With no server the home page is never loaded, and the error screen is started instead.
		assertNull(Host.loaded(HomeActivity.web_sy));
		Intent screen = Host.nextStarted();
		assertEquals(NetworkCheckedActivity.class.getName(), screen.getComponent().getClassName());

		NetworkCheckedActivity back = Robolectric.buildActivity(NetworkCheckedActivity.class, screen).setup().get();
		back.findViewById(R.id.back_home).performClick();
		// The back image only closes the screen; the retry button below also closes it, and once
		// the server answers the home page loads.
		assertTrue(back.isFinishing());

		StandIn.start("stubs/www");
		NetworkCheckedActivity retry = Robolectric.buildActivity(NetworkCheckedActivity.class, screen).setup().get();
		retry.findViewById(R.id.btn_wifiset).performClick();
		assertTrue(retry.isFinishing());
		Host.settle();
		assertEquals("http://app.example/shop/index.htm", Host.loaded(HomeActivity.web_sy));
	}

	@Test
	public void linksInATabReportProgressOpenNotesOutsideAndCheckTheNetwork() throws Exception {
		MyTabActivity tabs = Host.start();
		WebView page = HomeActivity.web_sy;
		WebViewClient links = shadowOf(page).getWebViewClient();
		// Inside networkOffTheUiThread a network check run on the UI thread would throw, so
		// passing shows the check runs in the background; settle stays inside so that check
		// finishes while the rule holds.
		Host.networkOffTheUiThread(() -> {
			// Both links return false, so the WebView loads them itself; a shop link starts
			// nothing else.
			assertFalse(links.shouldOverrideUrlLoading(page, "http://app.example/shop/item.htm"));
			Host.settle();
			assertNull(Host.nextStarted());
			// A link to another host is also handed out as an ACTION_VIEW intent.
			assertFalse(links.shouldOverrideUrlLoading(page, "http://notes-site.example/n/1"));
			Host.settle();
		});
		Intent outside = Host.nextStarted();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("http://notes-site.example/n/1", outside.getDataString());

		ProgressBar bar = tabs.findViewById(R.id.progressBar1);
		// Progress below 100 shows the bar with that value; 100 hides it with GONE.
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
		Host.settle();
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(40, bar.getProgress());
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
		Host.settle();
		assertEquals(View.GONE, bar.getVisibility());

		StandIn.stop();
		// With the server down, a followed link's check starts the error screen.
		links.shouldOverrideUrlLoading(page, "http://app.example/shop/item.htm");
		Host.settle();
		assertEquals(NetworkCheckedActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
	}
}
