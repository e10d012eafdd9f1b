/*
 * Enforces the platform's WebView thread rule on Robolectric's WebView. loadUrl and both client
 * setters call checkThread first and only then delegate to ShadowWebView, so a call from a worker
 * thread throws before any state changes.
 */
package cn.com.lantaren;

import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The platform's thread rule for WebView (robolectric.properties applies it): from API 18 a
 * WebView throws when it is called off the thread that made it, the UI thread here. Robolectric's
 * WebView does not check.
 */
@Implements(WebView.class)
public class WebViewShadow extends ShadowWebView {
	@Implementation
	@Override
	protected void loadUrl(String url) {
		checkThread();
		super.loadUrl(url);
	}

	@Implementation
	@Override
	protected void setWebViewClient(WebViewClient client) {
		checkThread();
		super.setWebViewClient(client);
	}

	@Implementation
	@Override
	protected void setWebChromeClient(WebChromeClient client) {
		checkThread();
		super.setWebChromeClient(client);
	}

	private static void checkThread() {
		// Looper.myLooper() is null on a thread without a looper, which also differs from the main
		// looper and so throws.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException("A WebView method was called on thread '" + Thread.currentThread().getName()
					+ "'. All WebView methods must be called on the same thread.");
		}
	}
}
