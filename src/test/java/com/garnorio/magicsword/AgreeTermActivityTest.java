/*
 * Drives the terms screen end to end: the main activity is launched, CALL_TERM requests the terms
 * activity, and each test sets checkboxes, releases confirm and answers dialogs. It then checks
 * the recorded native calls and whether the screen finished.
 */
package com.garnorio.magicsword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.garnorio.util.AgreeTermActivity;
import com.garnorio.util.GarnorioUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AgreeTermActivityTest {
	private AgreeTermActivity terms;

	@Before
	public void callTerm() {
		Application app = Robolectric.buildActivity(Application.class).setup().get();
		// Uses the same entry the game calls, so the intent is built by the real code.
		GarnorioUtils.CALL_TERM(0);
		// Robolectric records started activities rather than launching them, so the intent is
		// taken here and the terms activity built from it.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(AgreeTermActivity.class.getName(), started.getComponent().getClassName());
		terms = Robolectric.buildActivity(AgreeTermActivity.class, started).setup().get();
	}

	private void releaseConfirm() {
		// TermConfirmTouchListener acts only on ACTION_UP, so a lone up event stands for a full
		// tap.
		terms.confirmButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private AlertDialog dialogSaying(int message) {
		// Checks that the newest alert is showing with the expected string resource, then returns
		// it for clicking.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(terms.getString(message), shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper lets work posted by the click finish before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bothTermsShownAndAgreedReportOne() {
		assertTrue(((TextView) terms.findViewById(R.id.txtTerm01)).getText().toString().startsWith("Terms of Service\n"));
		assertTrue(((TextView) terms.findViewById(R.id.txtTerm02)).getText().toString().startsWith("Privacy Policy\n"));
		terms.term1CheckBox.setChecked(true);
		// One box alone leaves confirm unselected.
		assertFalse(terms.confirmButton.isSelected());
		terms.term2CheckBox.setChecked(true);
		assertTrue(terms.confirmButton.isSelected());
		releaseConfirm();
		// The first entry matches the main activity's onResume during setup; the terms result
		// follows.
		assertEquals(Arrays.asList("nativeAppResume()", "nativeResultTerm(1)"), GameLog.calls());
		assertTrue(terms.isFinishing());
	}

	@Test
	public void oneTermShowsTheNoticeAndBackDoesNotClose() {
		terms.term2CheckBox.setChecked(true);
		releaseConfirm();
		AlertDialog notice = dialogSaying(R.string.text_terms_text3);
		click(notice, AlertDialog.BUTTON_POSITIVE);
		assertFalse(notice.isShowing());
		// Back is consumed without closing the screen.
		assertTrue(terms.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(terms.isFinishing());
	}

	@Test
	public void noTermAsksToDeclineWhereCancelStaysAndOkReportsZero() {
		releaseConfirm();
		// Cancel on the decline question keeps the screen open and reports nothing.
		click(dialogSaying(R.string.text_terms_text4), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(terms.isFinishing());
		releaseConfirm();
		// A second release reopens the question; OK sends 0 and finishes.
		click(dialogSaying(R.string.text_terms_text4), AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("nativeAppResume()", "nativeResultTerm(0)"), GameLog.calls());
		assertTrue(terms.isFinishing());
	}
}
