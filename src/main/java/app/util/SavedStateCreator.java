/*
 * Rebuilds Fragment.SavedState from a Parcel through its two-argument constructor, with null as
 * the second argument, and allocates Fragment.SavedState arrays of the requested size.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

/**
 * Parcelable creator for Fragment.SavedState.
 */
public final class SavedStateCreator implements Parcelable.Creator<Fragment.SavedState> {

	@Override
	public Fragment.SavedState createFromParcel(Parcel in) {
		return new Fragment.SavedState(in, null);
	}

	@Override
	public Fragment.SavedState[] newArray(int size) {
		return new Fragment.SavedState[size];
	}
}
