/*
 * Wraps one MediaPlayer for a raw resource: loop starts playback that repeats, pause and resume
 * act only when the playing state calls for it, and release ends the player's use.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * One raw sound resource played through MediaPlayer.
 */
public class iAudioClip {
	private MediaPlayer mPlayer;

	public iAudioClip(Context context, int resId) {
		mPlayer = MediaPlayer.create(context, resId);
	}

	/**
	 * volume runs from 0 to 100.
	 */
	public void setVolume(int volume) {
		// Maps 0..100 to MediaPlayer's 0.0..1.0 on both channels; e.g. 50 gives 0.5.
		float level = volume / 100.0f;
		mPlayer.setVolume(level, level);
	}

	public void loop() {
		mPlayer.setLooping(true);
		mPlayer.start();
	}

	public void pause() {
		// The isPlaying checks make pause and resume harmless to repeat.
		if (mPlayer.isPlaying()) mPlayer.pause();
	}

	public void resume() {
		if (!mPlayer.isPlaying()) mPlayer.start();
	}

	public void stop() {
		mPlayer.stop();
	}

	public void release() {
		mPlayer.release();
	}
}
