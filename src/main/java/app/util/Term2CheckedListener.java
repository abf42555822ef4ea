/*
 * Adds no behaviour; the separate type gives the second checkbox its own listener with the same
 * logic.
 */
package app.util;

import com.garnorio.util.AgreeTermActivity;

/**
 * The second term's box does as the first's: confirm is selected while both are checked.
 */
public class Term2CheckedListener extends Term1CheckedListener {

	public Term2CheckedListener(AgreeTermActivity activity) {
		super(activity);
	}
}
