/*
 * Dismisses the one-checkbox notice through OkClickListener, leaving the checkboxes as set so the
 * user can go on and check the other.
 */
package app.util;

import com.garnorio.util.AgreeTermActivity;

import util.OkClickListener;

/**
 * The notice's OK: closes the dialog, and the user stays on the terms screen.
 */
public class TermsNoticePositiveListener extends OkClickListener {

	public TermsNoticePositiveListener(AgreeTermActivity activity) {
		// Only the dialog closes; the screen stays as it is.
	}
}
