/*
 * Recomputes the confirm button's selected state from both checkboxes on every change, whichever
 * box fired and whatever its new value.
 */
package app.util;

import android.widget.CompoundButton;

import com.garnorio.util.AgreeTermActivity;

/**
 * Keeps the confirm button selected exactly while both terms are checked.
 */
public class Term1CheckedListener implements CompoundButton.OnCheckedChangeListener {
	final AgreeTermActivity activity;

	public Term1CheckedListener(AgreeTermActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reads both boxes instead of using isChecked, so one listener type serves either box;
		// e.g. term1 on and term2 off gives unselected.
		activity.confirmButton.setSelected(activity.term1CheckBox.isChecked()
				&& activity.term2CheckBox.isChecked());
	}
}
