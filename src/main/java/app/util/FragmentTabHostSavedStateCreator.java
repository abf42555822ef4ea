/*
 * Rebuilds FragmentTabHost.SavedState from a Parcel through its two-argument constructor, passing
 * null as the second argument, and allocates SavedState arrays of the requested size for
 * unparceling.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentTabHost;

/**
 * Parcelable creator for FragmentTabHost.SavedState.
 */
public final class FragmentTabHostSavedStateCreator
		implements Parcelable.Creator<FragmentTabHost.SavedState> {

	@Override
	public FragmentTabHost.SavedState createFromParcel(Parcel in) {
		return new FragmentTabHost.SavedState(in, null);
	}

	@Override
	public FragmentTabHost.SavedState[] newArray(int size) {
		return new FragmentTabHost.SavedState[size];
	}
}
