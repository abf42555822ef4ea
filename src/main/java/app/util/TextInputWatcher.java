/*
 * Relays edits in an Android text field to a Cocos2dx GL view. beforeTextChanged captures the old
 * text, and onTextChanged pushes the whole current text through changedText. On an editor action,
 * the view's pending text is removed one character at a time and the field's text is inserted with
 * a trailing line feed. setPendingText must be called before an editor action arrives, because
 * pendingText's length is read there.
 */
package app.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class TextInputWatcher implements TextWatcher, TextView.OnEditorActionListener {
  private Cocos2dxGLSurfaceView glView;
  private String previousText;
  private String pendingText;

  private void log(String msg) {
    Log.d("MAS TextInputFilter",msg);
  }

  private static final Boolean ALWAYS_TRUE = true;

  private Boolean isEnabled() {
    return ALWAYS_TRUE;
  }

  public TextInputWatcher(Cocos2dxGLSurfaceView view) {
    this.glView = view;
  }
  
  public void setPendingText(final String text) {
    pendingText = text;
  }
  
  @Override
  public void afterTextChanged(Editable s) {
    // isEnabled always yields true, so this returns before any delta is sent or previousText is
    // updated.
    if (isEnabled()) return;
    log("MAS afterTextChanged: "+s);
    
    int diff = s.length()-previousText.length();
  
    if (diff <= 0) {
      for (; diff < 0 ; diff+=1) {
        glView.deleteBackward();
        log("deleteBackward");
      }
    } else {
      String sdiff = s.subSequence(previousText.length(), s.length()).toString();
      glView.insertText(sdiff);
    }
    previousText = s.toString();
    Log.d("MAS", "MAS afterTextChanged " + previousText);
  }
  
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    log("MAS beforeTextChanged("+s+")start: "+start+",count: "+count+",after: "+after);
    // previousText holds the text as it was just before each edit.
    previousText = s.toString();
    Log.d("MAS", "MAS beforeTextChanged " + previousText);
  }
  
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    log("MAS onTextChanged("+s+")start: "+start+",count: "+count+",before: "+before);
    glView.changedText(s.toString());
  }
  
  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    log("MAS onEditorAction");
    // Only the GL view's own text field is handled; actions from other TextViews pass through
    // untouched.
    if (glView.getTextField() == v && isEnabled()) {
      // Removes as many characters as pendingText has. For example, pending "ab" gives two
      // deleteBackward calls.
      for (int diff=pendingText.length(); diff > 0; diff--) {
        glView.deleteBackward();
        log("deleteBackward");
      }
      String text = v.getText().toString();
      // An empty field becomes a single line feed, which also keeps charAt below from indexing -1.
      if (text.compareTo("")==0) {
        text = "\n";
      }
      char lastchar = text.charAt(text.length() - 1);
      if (lastchar != '\n') { // make sure the inserted text ends with a linefeed
        text += '\n';
      }
      glView.insertText(text);
    }
    // Returning false reports the action as not consumed, so the TextView's default handling still
    // runs.
    return false;
  }
  
}
