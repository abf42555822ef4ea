/*
 * Rebuilds FragmentManagerState objects from a Parcel by passing the parcel to the
 * FragmentManagerState constructor, and allocates FragmentManagerState arrays of the requested
 * size when arrays are unparceled.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentManagerState;

/**
 * Parcelable creator for FragmentManagerState.
 */
public final class FragmentManagerStateCreator implements Parcelable.Creator<FragmentManagerState> {

	@Override
	public FragmentManagerState createFromParcel(Parcel in) {
		return new FragmentManagerState(in);
	}

	@Override
	public FragmentManagerState[] newArray(int size) {
		return new FragmentManagerState[size];
	}
}
