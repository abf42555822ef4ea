/*
 * Handles OK on the decline dialog: it reports the refusal to the native game as the string "0",
 * then closes the terms activity.
 */
package app.util;

import android.content.DialogInterface;

import com.garnorio.util.AgreeTermActivity;
import com.garnorio.util.GarnorioUtils;

/**
 * The decline dialog's OK: the user declines the terms, the game learns it and the screen closes.
 */
public class ConfirmTermsPositiveListener implements DialogInterface.OnClickListener {
	final AgreeTermActivity activity;

	public ConfirmTermsPositiveListener(AgreeTermActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The result goes out before finish; TermConfirmTouchListener sends "1" through the same
		// call for agreement.
		GarnorioUtils.nativeResultTerm("0");
		activity.finish();
	}
}
