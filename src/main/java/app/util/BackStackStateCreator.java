/*
 * Rebuilds BackStackState objects from a Parcel by passing the parcel to the BackStackState
 * constructor, and allocates BackStackState arrays of the requested size.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.BackStackState;

/**
 * Parcelable creator for BackStackState.
 */
public final class BackStackStateCreator implements Parcelable.Creator<BackStackState> {

	@Override
	public BackStackState createFromParcel(Parcel in) {
		return new BackStackState(in);
	}

	@Override
	public BackStackState[] newArray(int size) {
		return new BackStackState[size];
	}
}
