/*
 * Robolectric test of the feedback screen: the OK button checks the title, then the content,
 * toasting about the first one missing and staying open, and only with both filled in toasts its
 * thanks and finishes.
 */
package cn.com.lantaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpinionActivityTest {
	@Test
	public void sendsOnlyWithTitleAndContentAndTheBackImageCloses() {
		OpinionActivity opinion = Robolectric.buildActivity(OpinionActivity.class).setup().get();
		opinion.findViewById(R.id.buttonOk).performClick();
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) opinion.findViewById(R.id.editTextTitle)).setText("标题");
		opinion.findViewById(R.id.buttonOk).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(opinion.isFinishing());
		((TextView) opinion.findViewById(R.id.editTextContext)).setText("内容");
		opinion.findViewById(R.id.buttonOk).performClick();
		assertEquals("感谢您的反馈!", ShadowToast.getTextOfLatestToast());
		assertTrue(opinion.isFinishing());

		opinion = Robolectric.buildActivity(OpinionActivity.class).setup().get();
		// A fresh screen, since the first one is finishing; its back image closes it without
		// sending.
		opinion.findViewById(R.id.back_opinion).performClick();
		assertTrue(opinion.isFinishing());
	}
}
