/*
 * Launches the main activity under Robolectric and exercises what the game requests through
 * GarnorioUtils: lifecycle forwarding, text input, music, toasts, storage, the spinner and exit.
 * Effects are read back through Robolectric shadows, the recorded native calls and logged lines.
 */
package com.garnorio.magicsword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import com.garnorio.util.GarnorioUtils;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
	private ActivityController<Application> controller;
	private Application app;

	@Before
	public void launch() {
		// setup runs create, start and resume, so onResume's native call is already recorded.
		controller = Robolectric.buildActivity(Application.class).setup();
		app = controller.get();
	}

	private Cocos2dxGLSurfaceView glView() {
		// The GL view is the content frame's first child because onCreate sets it before adding
		// the ad banner.
		return (Cocos2dxGLSurfaceView) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void startAndLifecycleReachTheNativeSide() {
		assertSame(app, GarnorioUtils.app);
		// Pause does not reach native code but stop does, and back is forwarded instead of
		// closing.
		controller.pause().stop();
		assertTrue(app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(app.isFinishing());
		assertEquals(Arrays.asList("nativeAppResume()", "nativeAppStop()", "nativeBackkeyEvent()"), GameLog.calls());
	}

	@Test
	public void typingAndAnEditorActionReachTheGlView() {
		EditText field = glView().getTextField();
		field.setText("hero");
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Typing reports the change; the Done action inserts the text with a trailing newline.
		assertEquals(Arrays.asList("changedText: hero", "insertText: hero\n"), GameLog.lines("Cocos2dxGLSurfaceView"));
	}

	@Test
	public void musicPlaysTheClipOfItsIndexFollowsTheLifecycleAndStops() {
		// Gives every source a 100 ms duration with no preparation delay, so created players can
		// start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Collects each shadow as it is created, so the first entry is the clip StartMusic made.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

		GarnorioUtils.StartMusic(2);
		ShadowMediaPlayer clip = players.get(0);
		assertEquals(R.raw.blood, clip.getSourceResId());
		assertEquals(State.STARTED, clip.getState());
		// Activity pause and resume drive the clip through onPause and onResume.
		controller.pause();
		assertEquals(State.PAUSED, clip.getState());
		controller.resume();
		assertEquals(State.STARTED, clip.getState());
		GarnorioUtils.StopMusic();
		assertEquals(State.STOPPED, clip.getState());
	}

	@Test
	public void aSecondToastReplacesTheFirst() throws InterruptedException {
		// Short then long: the second must cancel the first and become the stored current toast.
		GarnorioUtils.showMessage("first");
		Toast first = awaitToast(1);
		GarnorioUtils.showMessageLong("second");
		Toast second = awaitToast(2);
		assertEquals("second", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, second.getDuration());
		assertTrue(shadowOf(first).isCancelled());
		assertSame(second, GarnorioUtils.getCurrentToast());
	}

	/** The toast is made on a new thread that posts to the main looper. */
	private static Toast awaitToast(int count) throws InterruptedException {
		// Polls up to 500 times 10 ms, about five seconds, idling the main looper each time so the
		// posted toast work runs.
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() < count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getLatestToast();
	}

	@Test
	public void createDirMakesTheFolderUnderStoragePath() {
		// A nested path checks that missing parents are created too.
		File dir = new File(GarnorioUtils.StoragePath(), "save/slot1");
		GarnorioUtils.createDir(dir.getPath());
		assertTrue(dir.isDirectory());
	}

	@Test
	public void progressShowsOneSpinnerUntilItEndsAndExitFinishes() {
		GarnorioUtils.progressStart();
		// The second start must not add another spinner.
		GarnorioUtils.progressStart();
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertTrue(spinner.isShowing());
		GarnorioUtils.progressEnd();
		assertFalse(spinner.isShowing());

		// ExitGame finishes the activity directly.
		GarnorioUtils.ExitGame();
		assertTrue(app.isFinishing());
	}
}
