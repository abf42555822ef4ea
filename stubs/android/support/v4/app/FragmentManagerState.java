package android.support.v4.app;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.FragmentManagerStateCreator;

/**
 * Stand-in for the support library's FragmentManagerState (served versions keep its Parcel
 * constructor package-private): the added fragments' indexes and the back stack.
 */
public final class FragmentManagerState implements Parcelable {
	public static final Parcelable.Creator<FragmentManagerState> CREATOR = new FragmentManagerStateCreator();

	public final int[] added;
	public final BackStackState[] backStack;

	public FragmentManagerState(int[] added, BackStackState[] backStack) {
		this.added = added;
		this.backStack = backStack;
	}

	public FragmentManagerState(Parcel in) {
		added = in.createIntArray();
		backStack = in.createTypedArray(BackStackState.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcels only added and backStack; the support library's class also parcels the active
		// fragments' states.
		dest.writeIntArray(added);
		dest.writeTypedArray(backStack, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
