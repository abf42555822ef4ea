/*
 * Base listener whose only action is dismissal; the terms screen's Cancel and notice OK listeners
 * inherit it unchanged.
 */
package util;

import android.content.DialogInterface;

/**
 * Dismisses its dialog.
 */
public class OkClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
