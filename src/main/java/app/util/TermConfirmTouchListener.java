/*
 * Decides the outcome of the terms screen when the confirm button is released, treating the two
 * checkboxes as a three-way choice.
 */
package app.util;

import android.view.MotionEvent;
import android.view.View;

import com.garnorio.util.AgreeTermActivity;
import com.garnorio.util.GarnorioUtils;

/**
 * On release of the confirm button: both terms checked report the agreement and close the screen,
 * none checked asks whether to decline, one checked shows the notice.
 */
public class TermConfirmTouchListener implements View.OnTouchListener {
	final AgreeTermActivity activity;

	public TermConfirmTouchListener(AgreeTermActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Down and move events return false so they are not consumed; only the release acts, once
		// per tap.
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return false;
		}
		boolean term1 = activity.term1CheckBox.isChecked();
		boolean term2 = activity.term2CheckBox.isChecked();
		if (term1 && term2) {
			GarnorioUtils.nativeResultTerm("1");
			activity.finish();
		} else if (!term1 && !term2) {
			AgreeTermActivity.showDeclineDialog(activity);
		} else {
			AgreeTermActivity.showNoticeDialog(activity);
		}
		// Returning true consumes the release, so the button's own touch handling does not also
		// run on it.
		return true;
	}
}
