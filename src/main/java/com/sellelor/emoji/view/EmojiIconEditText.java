/*
 * Turns emoji codes in an editable field into image spans through EmojiParser, decoding each burst
 * of edits once after a short pause on the main thread. Each text change cancels any pending pass
 * and posts updateText again 100 ms later. updateText compares the current text with
 * spannableLast, the decoded copy from the previous pass, and re-decodes only the changed middle,
 * or the whole text when it got shorter. It then writes the result back while isUpdatingText stops
 * that write from scheduling another pass, and puts the selection back. Listeners can intercept
 * context-menu paste and delete key events, and each layout change resets horizontal gravity to
 * follow the layout direction.
 */
package com.sellelor.emoji.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.sellelor.emoji.R;
import com.sellelor.emoji.emoji.EmojiParser;

public class EmojiIconEditText extends AppCompatEditText {
    /**
     * Pixel size passed to decodeEmoji for emoji drawables; it defaults to the text size.
     */
    private int mEmojiconSize;
    private int mEmojiconTextSize;
    private int mEmojiconAlignment;
    private boolean mUseSystemDefault = false;
    private OnDelKeyCodeListener onDelKeyCodeListener;

    private OnPasteListener listener;
    /**
     * Bound to the main looper so updateTextRunnable runs on the UI thread; its queue is cleared
     * on detach.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * True only while updateText runs, so the setText it performs does not make onTextChanged post
     * another pass.
     */
    private boolean isUpdatingText = false;
    /**
     * Length of spannableLast after the last pass. Starting at 0 makes the first pass find no
     * common prefix or suffix and decode the whole text.
     */
    private int lastProcessedLength = 0;

    /**
     * Decoded text from the previous pass; it is diffed against the current text, then updated in
     * place and shown.
     */
    private SpannableStringBuilder spannableLast = new SpannableStringBuilder();

    private Runnable updateTextRunnable = new Runnable() {
        @Override
        public void run() {
            updateText();
        }
    };

    /**
     * Only the two sizes are set here; alignment keeps its field default of 0 and no attributes
     * are read.
     */
    public EmojiIconEditText(Context context) {
        super(context);
        mEmojiconSize = (int) getTextSize();
        mEmojiconTextSize = (int) getTextSize();
    }

    public EmojiIconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EmojiIconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.GNet_EmojiIcon);
        mEmojiconSize = (int) a.getDimension(R.styleable.GNet_EmojiIcon_emojiSize, getTextSize());
        mEmojiconAlignment = a.getInt(R.styleable.GNet_EmojiIcon_emojiAlignment, DynamicDrawableSpan.ALIGN_BASELINE);
        mUseSystemDefault = a.getBoolean(R.styleable.GNet_EmojiIcon_emojiUseSystemDefault, false);
        a.recycle();
        mEmojiconTextSize = (int) getTextSize();
        // Re-sets the current text so onTextChanged schedules a decode that uses the sizes just
        // read.
        setText(getText());
    }

    /**
     * Replacing the text moves the cursor, so the old selection is saved and clamped to the new
     * length. For example, a cursor at 10 with new text of length 7 ends at 7.
     */
    private void setAndRestoreCursorPosition(Spannable text) {
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();
        setText(text);
        int textLength = text.length();
        int newSelectionStart = selectionStart > textLength ? textLength : selectionStart;
        int newSelectionEnd = selectionEnd > textLength ? textLength : selectionEnd;
        setSelection(newSelectionStart, newSelectionEnd);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateRTLSupport();
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The listener gets the clipboard text first and consumes the paste by returning true. An
        // empty clipboard or a false result falls through to the normal paste.
        if (id == ID_PASTE && this.listener != null) {
            ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            CharSequence cs = manager.getText();
            if (cs != null && this.listener.onPasteEvent(cs)) {
                return true;
            }
        }
        return super.onTextContextMenuItem(id);
    }

    public OnPasteListener getListener() {
        return listener;
    }

    public void setOnPasteListener(OnPasteListener listener) {
        this.listener = listener;
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        mUseSystemDefault = useSystemDefault;
    }

    public interface OnPasteListener {
        boolean onPasteEvent(CharSequence content);
    }

    private static final int ID_PASTE = android.R.id.paste;

    public void setOnDelKeyCodeListener(OnDelKeyCodeListener id) {
        this.onDelKeyCodeListener = id;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both down and up are reported, and the event still goes to super, so the character is
        // deleted as usual.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && onDelKeyCodeListener != null) {
                onDelKeyCodeListener.onDelKeyDown(event);
            }

            if (KeyEvent.ACTION_UP == event.getAction() && onDelKeyCodeListener != null) {
                onDelKeyCodeListener.onDelKeyUp(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void updateRTLSupport() {
        boolean isRTL = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int currentGravity = getGravity();

        // Clears the horizontal bits and sets absolute RIGHT or LEFT. For example,
        // CENTER_VERTICAL|CENTER_HORIZONTAL becomes CENTER_VERTICAL|LEFT in left-to-right layout.
        int newGravity = currentGravity & ~Gravity.HORIZONTAL_GRAVITY_MASK;
        if (isRTL) {
            newGravity |= Gravity.RIGHT;
        } else {
            newGravity |= Gravity.LEFT;
        }
        setGravity(newGravity);
    }

    public interface OnDelKeyCodeListener {
        void onDelKeyDown(KeyEvent event);
        void onDelKeyUp(KeyEvent event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending decode pass so it cannot run after the view leaves the window.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // The null checks skip scheduling if this runs before the field initializers have set
        // spannableLast and mHandler.
        if (!isUpdatingText && getText() != null && spannableLast != null) {
            mHandler.removeCallbacks(updateTextRunnable);
            mHandler.postDelayed(updateTextRunnable, 100);
        }
    }

    private void updateText() {
        isUpdatingText = true;

        try {
            CharSequence fullText = getText();
            int newLength = fullText.length();

            // When text shrank, the whole current text is decoded again and replaces
            // spannableLast.
            if (newLength < lastProcessedLength) {
                SpannableString fullDecoded = new SpannableString(fullText);
                EmojiParser.decodeEmoji(getContext(), fullDecoded, mEmojiconSize, mEmojiconAlignment, mEmojiconTextSize, 0, -1);

                spannableLast.replace(0, spannableLast.length(), fullDecoded);
                setAndRestoreCursorPosition(spannableLast);
                lastProcessedLength = spannableLast.length();
                return;
            }

            // Skip the common prefix of the old and new text
            int i = 0;
            // Example: old "hello" and new "helXlo" share the prefix "hel", so i becomes 3.
            while (i < lastProcessedLength && i < newLength && spannableLast.charAt(i) == fullText.charAt(i)) {
                i++;
            }

            // Skip the common suffix so only the changed middle part is decoded
            int j1 = lastProcessedLength;
            int j2 = newLength;
            // j1 > i keeps the suffix from overlapping the prefix. In the example, "lo" matches,
            // leaving j1 = 3 and j2 = 4, so only "X" is decoded.
            while (j1 > i && j1 > 0 && j2 > 0 && spannableLast.charAt(j1 - 1) == fullText.charAt(j2 - 1)) {
                j1--;
                j2--;
            }

            // Clamps keep the ranges for substring(i, j2) and replace(i, j1) valid.
            if (i < 0) i = 0;
            if (j1 > spannableLast.length()) j1 = spannableLast.length();
            if (j2 < i) j2 = i;

            String textToDecode = fullText.toString().substring(i, j2);
            SpannableString partialDecoded = new SpannableString(textToDecode);
            EmojiParser.decodeEmoji(getContext(), partialDecoded, mEmojiconSize, mEmojiconAlignment, mEmojiconTextSize, 0, -1);

            // Only the changed range is replaced, so spans already in the prefix and suffix of
            // spannableLast are kept.
            spannableLast.replace(i, j1, partialDecoded);
            setAndRestoreCursorPosition(spannableLast);
            lastProcessedLength = spannableLast.length();
        } finally {
            // Resets the flag even if decoding or setText throws, so later edits are still
            // scheduled.
            isUpdatingText = false;
        }
    }

}
