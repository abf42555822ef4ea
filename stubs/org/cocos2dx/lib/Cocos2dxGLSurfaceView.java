package org.cocos2dx.lib;

import android.content.Context;
import android.util.Log;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Stand-in for the engine's GL view (a renderer, not rebuilt here): a plain view holding the text
 * field, which logs what the engine would receive.
 */
public class Cocos2dxGLSurfaceView extends FrameLayout {
	static final String TAG = "Cocos2dxGLSurfaceView";
	private final EditText textField;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		textField = new EditText(context);
		addView(textField);
	}

	public EditText getTextField() {
		return textField;
	}

	public void insertText(String text) {
		// Only logged, where the engine's view queues the text to its renderer on the GL thread.
		Log.d(TAG, "insertText: " + text);
	}

	public void deleteBackward() {
		Log.d(TAG, "deleteBackward");
	}

	public void changedText(String text) {
		Log.d(TAG, "changedText: " + text);
	}
}
