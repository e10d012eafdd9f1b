/*
 * Robolectric tests for Glob's exit, share and about dialogs and its settings, each run against a
 * plain activity built fresh for the test.
 */
package cn.com.calnovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.lantaren.Host;
import cn.com.lantaren.R;

@RunWith(RobolectricTestRunner.class)
public class GlobTest {
	private Activity activity;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void exitDialogCancelClosesAndOkEndsTheApp() {
		// getInstance points Glob's shared context at the activity before SysExit opens its dialog
		// on it.
		Glob.getInstance(activity);
		Glob.SysExit();
		Dialog exit = ShadowDialog.getLatestDialog();
		exit.findViewById(R.id.btnCancle).performClick();
		assertFalse(exit.isShowing());
		Glob.SysExit();
		// Host.assertExits traps System.exit, so the OK button's exit shows up as a
		// SecurityException instead of ending the test run.
		Host.assertExits(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick());
	}

	@Test
	public void shareButtonOpensTheUrlAndAboutCloses() {
		Glob.getInstance(activity).share("http://app.example/shop/share.htm");
		Dialog share = ShadowDialog.getLatestDialog();
		// On the share dialog this button starts an ACTION_VIEW intent for the URL and leaves the
		// dialog open; on the about dialog below the same id closes it.
		share.findViewById(R.id.btnclose_about).performClick();
		Intent view = Host.nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://app.example/shop/share.htm", view.getDataString());
		assertTrue(share.isShowing());

		Glob.getInstance(activity).aboutUs();
		Dialog about = ShadowDialog.getLatestDialog();
		about.findViewById(R.id.btnclose_about).performClick();
		assertFalse(about.isShowing());
	}

	@Test
	public void settingsStoreStringsAndBooleans() {
		assertEquals("", Glob.GetValue(activity, "user"));
		assertEquals("guest", Glob.GetValue(activity, "user", "guest"));
		// A null context gives the same empty string or default as a missing key, without
		// throwing.
		assertEquals("", Glob.GetValue(null, "user"));
		assertEquals("guest", Glob.GetValue(null, "user", "guest"));
		Glob.WriteValue(activity, "user", "lan");
		assertEquals("lan", Glob.GetValue(activity, "user"));
		assertEquals("lan", Glob.GetValue(activity, "user", "guest"));
		Glob.WriteValue(activity, "remember", true);
		// The value lands in the SharedPreferences file "lantaren", opened in private mode (0).
		assertTrue(activity.getSharedPreferences("lantaren", 0).getBoolean("remember", false));
		// A write with a null context leaves the stored value as it was.
		Glob.WriteValue(null, "user", "other");
		assertEquals("lan", Glob.GetValue(activity, "user"));
	}
}
