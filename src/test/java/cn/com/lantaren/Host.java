/*
 * Helpers that drive the app under Robolectric: start builds the tab host and waits, settle drains
 * background work, and the readers return what views, dialogs and started intents show.
 * assertExits and networkOffTheUiThread share underRules, which installs a SecurityManager for the
 * length of one Runnable and removes it afterwards even when the Runnable throws.
 */
package cn.com.lantaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.security.Permission;
import java.util.concurrent.locks.LockSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.com.calnovan.UpdateManager;

/**
 * Test side: starts the tab host as the launcher does, waits for the app's background work and
 * reads what the screen shows.
 */
public final class Host {
	private Host() {
	}

	/** Starts the app and waits for the home page and the check at start. */
	public static MyTabActivity start() {
		// The static update text survives between tests and the tab switches act on it, so each
		// start begins with it empty.
		UpdateManager.updatetxt = new String[0];
		MyTabActivity tabs = Robolectric.buildActivity(MyTabActivity.class).setup().get();
		settle();
		return tabs;
	}

	/**
	 * Waits until the app's AsyncTasks, which run one after another, are done, with what they hand
	 * to the main thread.
	 */
	public static void settle() {
		// The marker task queues behind the app's tasks, which execute() runs one at a time, so
		// its onPostExecute only comes once they have left the background; the loop idles the main
		// looper so that their onPostExecute calls, queued earlier, run too.
		boolean[] done = {false};
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				done[0] = true;
			}
		}.execute();
		// Gives up after 30 seconds, checking every 20 ms.
		long end = System.currentTimeMillis() + 30000;
		while (!done[0]) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			LockSupport.parkNanos(20000000);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static String loaded(WebView view) {
		// The last URL passed to loadUrl on this view, or null when none was.
		return shadowOf(view).getLastLoadedUrl();
	}

	public static Intent nextStarted() {
		// Takes the oldest started intent not yet read, or null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The text of a view in the dialog shown last. */
	public static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	public static void touch(View view) {
		// A down and an up at (0,0) reach views that act on touch events rather than on clicks.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Runs a click that must end the app, with System.exit trapped. */
	public static void assertExits(Runnable click) {
		try {
			// A click that returns normally reaches fail, whose AssertionError is not caught here.
			underRules(click);
			fail("the app did not exit");
		} catch (SecurityException e) {
			// checkExit puts the status in the message, so this also requires exit code 0.
			assertEquals("exit 0", e.getMessage());
		}
	}

	/**
	 * Runs work under the platform's rule from API 11 that Robolectric does not apply: the network
	 * used on the UI thread throws.
	 */
	public static void networkOffTheUiThread(Runnable work) {
		underRules(work);
	}

	/** Runs work with System.exit trapped and the network refused on the UI thread. */
	private static void underRules(Runnable work) {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkConnect(String host, int port) {
				// Connections from the main looper's thread are refused; background threads
				// connect as usual.
				if (Looper.myLooper() == Looper.getMainLooper()) {
					throw new NetworkOnMainThreadException();
				}
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			work.run();
		} finally {
			System.setSecurityManager(null);
		}
	}
}
