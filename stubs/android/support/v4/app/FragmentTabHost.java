package android.support.v4.app;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.FragmentTabHostSavedStateCreator;

/**
 * Stand-in for the support library's FragmentTabHost, with only its SavedState (served versions
 * keep the SavedState Parcel constructor private): the current tab.
 */
public class FragmentTabHost {

	public static class SavedState implements Parcelable {
		public static final Parcelable.Creator<SavedState> CREATOR = new FragmentTabHostSavedStateCreator();

		public final String curTab;

		public SavedState(String curTab) {
			this.curTab = curTab;
		}

		public SavedState(Parcel in, ClassLoader loader) {
			curTab = in.readString();
		}

		/**
		 * Writes only curTab, while the support library's SavedState extends BaseSavedState and
		 * writes the superclass state first.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(curTab);
		}

		@Override
		public int describeContents() {
			return 0;
		}
	}
}
