package android.support.v4.app;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.SavedStateCreator;

/**
 * Stand-in for the support library's Fragment, with only its SavedState (served versions keep
 * the SavedState Parcel constructor package-private): the fragment's saved Bundle.
 */
public class Fragment {

	public static class SavedState implements Parcelable {
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

		public final Bundle state;

		public SavedState(Bundle state) {
			this.state = state;
		}

		public SavedState(Parcel in, ClassLoader loader) {
			state = in.readBundle(loader);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeBundle(state);
		}

		@Override
		public int describeContents() {
			return 0;
		}
	}
}
