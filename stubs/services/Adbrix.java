package services;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad analytics service (not rebuilt here): keeps and logs the events reported.
 */
public final class Adbrix {
	public static final List<String> events = new ArrayList<String>();

	private Adbrix() {
	}

	public static void firstTimeExperience(String step) {
		events.add("fte:" + step);
		Log.i("Adbrix", "firstTimeExperience " + step);
	}

	public static void retention(String activity) {
		events.add("retention:" + activity);
		Log.i("Adbrix", "retention " + activity);
	}
}
