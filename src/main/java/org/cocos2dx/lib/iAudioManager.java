/*
 * Lazily created singleton that plays one looping music clip at a time, chosen by index into
 * iSoundName.Music. mPlayingMusic gates pauseMusic and resumeMusic. startMusic and playMusic set
 * it, and stopMusic clears it once a clip exists. The first Context passed to getInstance is kept;
 * contexts passed later are ignored.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.garnorio.magicsword.iSoundName;

import java.util.HashMap;

public class iAudioManager {
	static final String TAG="AudioMgr";

	private static iAudioManager am = null;
	private iAudioClip music;
	private Context mContext;
	private volatile HashMap<String, iAudioClip> mSounds = new HashMap<String, iAudioClip>();
	private int MAX_CLIPS = 20;
	private int mClipCount = 0;
	private boolean mPlayingMusic=false;
	
	private iAudioManager(Context context) {
		mContext = context;
	}
	
	public static iAudioManager getInstance(Context context) {
		if (am==null) {
			am = new iAudioManager(context);
		}
		return am;
	}

	public void pauseMusic() {
		if (!mPlayingMusic) return;
		if (music != null) music.pause();
	}

	public void resumeMusic() {
		if (!mPlayingMusic) return;
		if (music != null) music.resume();
	}

	public void stopMusic(Context context) {
		if (music != null) {
			music.stop();
			// The clip is stopped but not released, so playMusic can call loop on the same object
			// again.
			mPlayingMusic=false;
		}
	}

	public void startMusic(Context context, int idx) {
		int resID = iSoundName.Music[idx];
		// A zero entry in the table means no music for that index, and the call returns silently.
		if (resID == 0) return;
		try {
			// only checks that the resource exists
			mContext.getResources().getResourceName(resID);
		} catch (Resources.NotFoundException e) {
			System.err.println("Music resID for idx "+idx+" no found");
			return;
		}
		// The old clip is stopped and released before it is replaced, so only one player is held
		// at a time.
		if (music != null) {
			music.stop();
			music.release();
		}
		Log.d(iAudioManager.TAG, "Starting music "+resID);
		mPlayingMusic=true;
		// The clip is built from the context argument, while the resource check above used the
		// stored mContext.
		music = new iAudioClip(context, resID);
		music.setVolume(100);
		music.loop();
	}

  public void setMusicVolume(int volume) {
	  if (music != null) {
		  music.setVolume(volume);
	  } else {
		  Log.e(iAudioManager.TAG, "setMusicVolume "+volume+" called with NULL music player");
	  }
  }
  
  public void playMusic() {
	  if (music != null) {
		  mPlayingMusic=true;
		  music.loop();
	  }
  }
  

}
