/*
 * Handles Cancel on the decline dialog by inheriting OkClickListener's dismiss, so the terms
 * screen and both checkboxes stay as they were.
 */
package app.util;

import com.garnorio.util.AgreeTermActivity;

import util.OkClickListener;

/**
 * The decline dialog's Cancel: closes the dialog, and the user stays on the terms screen.
 */
public class ConfirmTermsNegativeListener extends OkClickListener {

	public ConfirmTermsNegativeListener(AgreeTermActivity activity) {
		// Only the dialog closes; the screen stays as it is.
	}
}
