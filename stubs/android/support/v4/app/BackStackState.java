package android.support.v4.app;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.BackStackStateCreator;

/**
 * Stand-in for the support library's BackStackState (served versions keep its Parcel constructor
 * private): a back-stack entry's name, index and ops.
 */
public final class BackStackState implements Parcelable {
	public static final Parcelable.Creator<BackStackState> CREATOR = new BackStackStateCreator();

	public final String name;
	public final int index;
	public final int[] ops;

	public BackStackState(String name, int index, int[] ops) {
		this.name = name;
		this.index = index;
		this.ops = ops;
	}

	public BackStackState(Parcel in) {
		name = in.readString();
		index = in.readInt();
		ops = in.createIntArray();
	}

	/**
	 * Parcels only name, index and ops; the support library's BackStackState also parcels
	 * transition and breadcrumb fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeInt(index);
		dest.writeIntArray(ops);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
