/*
 * Robolectric tests of three separate pieces: fragment-related saved states survive a parcel round
 * trip, StringMap keeps insertion order even when a key is overwritten, and CustomVideoView tells
 * its listener of start and pause in order.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.BackStackState;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManagerState;
import android.support.v4.app.FragmentTabHost;

import com.garnorio.magicsword.CustomVideoView;
import com.google.gson.internal.StringMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StateAndMapTest {

	/** Writes the state to a parcel and reads it back as Android does, through its CREATOR. */
	@SuppressWarnings("unchecked")
	private static <T extends Parcelable> T throughParcel(T state) {
		Parcel parcel = Parcel.obtain();
		// writeParcelable records the class name so readParcelable can find the CREATOR; flags 0
		// asks for no special write.
		parcel.writeParcelable(state, 0);
		// Rewinds to the start, otherwise the read would begin after the written data.
		parcel.setDataPosition(0);
		T read = (T) parcel.readParcelable(StateAndMapTest.class.getClassLoader());
		// Recycled only after reading, once the returned object is built.
		parcel.recycle();
		return read;
	}

	@Test
	public void statesComeBackThroughTheirCreators() {
		// One back-stack entry named shop with index 2 and ops 1, 7, 3; each field is checked
		// after the trip.
		FragmentManagerState manager = throughParcel(new FragmentManagerState(new int[] { 0, 4 },
				new BackStackState[] { new BackStackState("shop", 2, new int[] { 1, 7, 3 }) }));
		assertArrayEquals(new int[] { 0, 4 }, manager.added);
		assertEquals("shop", manager.backStack[0].name);
		assertEquals(2, manager.backStack[0].index);
		assertArrayEquals(new int[] { 1, 7, 3 }, manager.backStack[0].ops);

		Bundle saved = new Bundle();
		saved.putString("hero", "knight");
		// A bundle nested in a state must survive as well.
		assertEquals("knight", throughParcel(new Fragment.SavedState(saved)).state.getString("hero"));
		assertEquals("ranking", throughParcel(new FragmentTabHost.SavedState("ranking")).curTab);
	}

	@Test
	public void keysAndValuesIterateInInsertionOrder() {
		StringMap<Integer> map = new StringMap<Integer>();
		map.put("sword", 1);
		map.put("axe", 2);
		map.put("bow", 3);
		// Putting axe again replaces its value but keeps its original second place.
		map.put("axe", 4);
		assertEquals(Integer.valueOf(4), map.get("axe"));
		assertEquals(Arrays.asList("sword", "axe", "bow"), new ArrayList<String>(map.keySet()));
		// Values follow key order, so the new 4 sits between 1 and 3.
		assertEquals(Arrays.asList(1, 4, 3), new ArrayList<Integer>(map.values()));
	}

	@Test
	public void customVideoViewTellsItsListenerOfStartAndPause() {
		final List<String> heard = new ArrayList<String>();
		CustomVideoView video = new CustomVideoView(RuntimeEnvironment.getApplication());
		video.setPlayPauseListener(new CustomVideoView.PlayPauseListener() {
			@Override
			public void onPlay() {
				heard.add("play");
			}

			@Override
			public void onPause() {
				heard.add("pause");
			}
		});
		// Calls on the view itself must trigger the callbacks, play then pause.
		video.start();
		video.pause();
		assertEquals(Arrays.asList("play", "pause"), heard);
	}
}
