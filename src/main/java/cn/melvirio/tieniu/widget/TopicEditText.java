/*
 * An AppCompatEditText that catches a backspace at three points. These are hardware key events,
 * key events sent by a soft keyboard, and the soft keyboard's one-character deleteSurroundingText.
 * Each one goes through deleteTopic first. Only when that finds no whole topic ending at the
 * cursor does the normal deletion go ahead.
 */
package cn.melvirio.tieniu.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An EditText whose topics, written "#topic#", are deleted whole: a backspace right after a
 * topic's closing '#' removes the topic and tells the listener, with the markers ("#topic#").
 */
public class TopicEditText extends AppCompatEditText {

    /**
     * Told after a topic has been removed from the text.
     */
    public interface OnTopicDeleteListener {
        void onTopicDelete(String tag);
    }

    /**
     * A '#', then one or more characters that are neither '#' nor a line break, then a closing
     * '#'.
     */
    private static final Pattern TOPIC = Pattern.compile("#[^#\\n]+#");

    private OnTopicDeleteListener onTopicDeleteListener;

    public TopicEditText(Context context) {
        super(context);
    }

    public TopicEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTopicDeleteListener(OnTopicDeleteListener onTopicDeleteListener) {
        this.onTopicDeleteListener = onTopicDeleteListener;
    }

    /**
     * Deletes the topic that ends at the cursor, if there is one. Returns whether it did.
     */
    private boolean deleteTopic() {
        // Topic deletion applies only to a plain cursor, not to a selected range.
        int start = getSelectionStart();
        int end = getSelectionEnd();
        Editable text = getText();
        // The character just before the cursor must be a '#', which is taken as a topic's closing
        // marker.
        if (text == null || start != end || end <= 0 || text.charAt(end - 1) != '#') {
            return false;
        }
        // Looks for the opening '#' before the closing one. Example: "hi #cat#" with the cursor at
        // 8 finds '#' at 3, and the checked text is "#cat#".
        int open = text.toString().lastIndexOf('#', end - 2);
        if (open < 0) {
            return false;
        }
        // The span between the two markers must be one whole topic. "##" or a line break inside
        // fails, and the backspace deletes a single character as usual.
        Matcher matcher = TOPIC.matcher(text.subSequence(open, end));
        if (matcher.matches()) {
            String tag = matcher.group();
            // The text is changed before the listener runs, so the listener already sees it
            // without the topic.
            text.delete(open, end);
            if (onTopicDeleteListener != null) {
                onTopicDeleteListener.onTopicDelete(tag);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware keyboards send KEYCODE_DEL; a handled topic deletion consumes the key so no
        // extra character is removed.
        if (keyCode == KeyEvent.KEYCODE_DEL && deleteTopic()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Soft keyboards delete through the input connection rather than key events.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if (connection == null) {
            return null;
        }
        // Wraps the default connection so soft keyboard deletions get the same topic check; the
        // wrapper is made mutable.
        return new InputConnectionWrapper(connection, true) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                // Keyboards that send DEL as a key event are checked on key down only.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL && deleteTopic()) {
                    return true;
                }
                return super.sendKeyEvent(event);
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Only a one-character deletion before the cursor is treated as a backspace; other
                // deletions pass through.
                if (beforeLength == 1 && afterLength == 0 && deleteTopic()) {
                    return true;
                }
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }
}
