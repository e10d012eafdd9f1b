/*
 * Robolectric tests of the update check and the download against the StandIn server, which serves
 * stubs/www unless a test swaps its folder. Each test first resets the static updatetxt, since it
 * survives between tests, and afterwards settles the background tasks and starts the server again
 * for the tests that follow.
 */
package cn.com.calnovan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.lantaren.Host;
import cn.com.lantaren.R;
import cn.com.lantaren.StandIn;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
	private Activity activity;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UpdateManager.updatetxt = new String[0];
	}

	@After
	public void answerAgain() throws Exception {
		// Settling first lets any task still reading finish against the current server; start then
		// does nothing if a server is still answering.
		Host.settle();
		StandIn.start("stubs/www");
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		UpdateManager.getInstance(activity).update();
		Host.settle();
		// The update text served from stubs/www has three lines: version, note and purchase
		// notice.
		assertEquals(3, UpdateManager.updatetxt.length);
		assertEquals("发现新版本 1.1\n修复了若干问题,购物更流畅", Host.dialogText(R.id.textViewmsg));
		Dialog offer = ShadowDialog.getLatestDialog();
		// Cancelling the offer downloads nothing; the second check below brings a fresh offer.
		offer.findViewById(R.id.btnCancle).performClick();
		assertFalse(offer.isShowing());

		UpdateManager.getInstance(activity).update();
		Host.settle();
		offer = ShadowDialog.getLatestDialog();
		offer.findViewById(R.id.btnOK).performClick();
		assertFalse(offer.isShowing());
		// Waits for downTask, which the OK button started.
		Host.settle();
		Intent install = Host.nextStarted();
		File saved = new File(activity.getFilesDir(), "lantaren.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(saved.getPath(), install.getData().getPath());
		// The saved file must match the served package byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/www/shop/lantaren.apk")), Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void userCheckSaysWhenLatestOrFailedAndTheCheckAtStartSaysNothing() throws Exception {
		StandIn.stop();
		Path latest = Files.createDirectories(Paths.get("target/latest/shop"));
		// Version 1.0, which the check does not count as newer; split drops the trailing empty
		// line, so updatetxt ends up with two lines.
		Files.write(latest.resolve("update.txt"), "1.0\n首个版本\n".getBytes(Charset.forName("GB2312")));
		StandIn.start("target/latest");
		UpdateManager.getInstance(activity).update(true);
		Host.settle();
		assertEquals(2, UpdateManager.updatetxt.length);
		// The check at start stays silent when no newer version is found.
		assertEquals(0, ShadowToast.shownToastCount());
		UpdateManager.getInstance(activity).update();
		Host.settle();
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

		StandIn.stop();
		Dialog before = ShadowDialog.getLatestDialog();
		// With the server stopped, the check at start fails silently: the toast count stays at the
		// one from the user check above.
		UpdateManager.getInstance(activity).update(true);
		Host.settle();
		assertEquals(1, ShadowToast.shownToastCount());
		UpdateManager.getInstance(activity).update();
		Host.settle();
		assertEquals("版本检测失败,请稍后再试", ShadowToast.getTextOfLatestToast());
		// The failed read keeps the two lines from the last successful check, and no new dialog
		// appears.
		assertEquals(2, UpdateManager.updatetxt.length);
		assertSame(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void versionsCompareByNumberPartByPart() {
		assertTrue(UpdateManager.isNewer("1.1", "1.0"));
		assertTrue(UpdateManager.isNewer("1.10", "1.9"));
		assertTrue(UpdateManager.isNewer("1.0.1", "1.0"));
		assertFalse(UpdateManager.isNewer("1.0", "1.0"));
		assertFalse(UpdateManager.isNewer("1.0", "1.0.0"));
		assertFalse(UpdateManager.isNewer("0.9", "1.0"));
	}
}
