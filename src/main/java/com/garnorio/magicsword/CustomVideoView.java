/*
 * Extends VideoView so that one optional listener hears each start and pause made through this
 * view. Each callback runs after the superclass call has returned, and nothing is notified while
 * no listener is set.
 */
package com.garnorio.magicsword;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {

	private PlayPauseListener playPauseListener;

	public interface PlayPauseListener {
		public void onPlay();
		public void onPause();
	}

	public CustomVideoView(Context context) {
		super(context);
	}

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only one listener is held, so a later call replaces an earlier one, and passing null stops
	 * the callbacks.
	 */
	public void setPlayPauseListener(PlayPauseListener playPauseListener) {
		this.playPauseListener = playPauseListener;
	}

	@Override
	public void pause()
	{
		super.pause();
		if( playPauseListener != null )
			playPauseListener.onPause();
	}

	@Override
	public void start() {
		super.start();
		if( playPauseListener != null )
			playPauseListener.onPlay();
	}

}
