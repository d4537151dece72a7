/*
 * Decodes emoji codes into image spans whenever text is set, using the size, alignment and
 * start/length range read from XML attributes. When the ellipsize workaround is enabled, onDraw
 * cuts the text at the end of the last allowed line and appends "...", resetting the text so it is
 * decoded again. On each layout change, horizontal gravity is reset to follow the layout direction
 * unless it is centred or END.
 */
package com.sellelor.emoji.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.sellelor.emoji.R;
import com.sellelor.emoji.emoji.EmojiParser;

public class EmojiTextView extends AppCompatTextView {

    private static final String TAG = "EmojiTextView";
    private int mEmojiIconSize;
    private int mEmojiIconTextSize;
    private int mEmojiIconAlignment;
    private int mTextStart = 0;
    /**
     * Together with mTextStart, this is passed to decodeEmoji as the range to decode; the edit
     * text passes 0 and -1.
     */
    private int mTextLength = -1;
    private boolean mUseSystemDefault = false;
    /**
     * Read on every draw; while false, onDraw leaves the text untouched.
     */
    private volatile boolean enableEllipsizeWorkaround = false;

    private static final String THREE_DOTS = "...";
    private static final int THREE_DOTS_LENGTH = THREE_DOTS.length();

    private SpannableStringBuilder spannableStringBuilder;

    public EmojiTextView(Context context) {
        super(context);
        init(null);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mEmojiIconTextSize = (int) getTextSize();
        if (attrs == null) {
            mEmojiIconSize = (int) getTextSize();
        } else {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.GNet_EmojiIcon);
            mEmojiIconSize = (int) a.getDimension(R.styleable.GNet_EmojiIcon_emojiSize, getTextSize());
            mEmojiIconAlignment = a.getInt(R.styleable.GNet_EmojiIcon_emojiAlignment, DynamicDrawableSpan.ALIGN_BASELINE);
            mTextStart = a.getInteger(R.styleable.GNet_EmojiIcon_emojiTextStart, 0);
            mTextLength = a.getInteger(R.styleable.GNet_EmojiIcon_emojiTextLength, -1);
            mUseSystemDefault = a.getBoolean(R.styleable.GNet_EmojiIcon_emojiUseSystemDefault, false);
            a.recycle();
        }
        // Runs the text through the overriding setText again, so any text set before the sizes
        // were read is decoded with them.
        setText(getText());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateRTLSupport();
        }
    }

    private void updateRTLSupport() {
        boolean isRTL = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int currentGravity = getGravity();
        int horizontalGravity = currentGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
        // END includes the relative bit, so it is kept, while absolute RIGHT is replaced. For
        // example, RIGHT becomes LEFT in left-to-right layout.
        if (horizontalGravity == Gravity.CENTER_HORIZONTAL || horizontalGravity == Gravity.END) {
            return;
        }

        int newGravity = currentGravity & ~Gravity.HORIZONTAL_GRAVITY_MASK;

        if (isRTL) {
            newGravity |= Gravity.RIGHT;
        } else {
            newGravity |= Gravity.LEFT;
        }

        setGravity(newGravity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.enableEllipsizeWorkaround) {
            Layout layout = getLayout();
            // Truncation only applies once the layout reaches maxLines.
            if (layout.getLineCount() >= getMaxLines()) {
                CharSequence visibleText = getText();
                int availableWidth = getWidth() - getPaddingStart() - getPaddingEnd();
                // Character offset nearest the right edge of the last allowed line.
                int offset = layout.getOffsetForHorizontal(getMaxLines() - 1, availableWidth);
                if (offset >= THREE_DOTS_LENGTH && visibleText.length() > offset) {
                    if (spannableStringBuilder == null) {
                        spannableStringBuilder = new SpannableStringBuilder();
                    } else {
                        spannableStringBuilder.clear();
                    }
                    String textStr = visibleText instanceof String ? ((String) visibleText).substring(0, offset) : visibleText.toString().substring(0, offset);
                    // Text cut before a newline is kept as is, without dots. Otherwise
                    // THREE_DOTS_LENGTH + 1 characters are dropped before "..." is appended. For
                    // example, offset 40 keeps 36 characters plus the dots.
                    if (textStr.contains("\n")) {
                        spannableStringBuilder.append(visibleText.subSequence(0, offset));
                    } else {
                        spannableStringBuilder.append(visibleText.subSequence(0, offset - THREE_DOTS_LENGTH - 1)).append(THREE_DOTS);
                    }
                    // Goes through the overriding setText, so the truncated text is decoded again.
                    setText(spannableStringBuilder);
                }
            }
        }
        super.onDraw(canvas);
    }

    public void setEmojiIconSize(int pixels) {
        mEmojiIconSize = pixels;
        // super.setText(CharSequence) still reaches the overriding setText, so the current text is
        // decoded again at the new size.
        super.setText(getText());
    }

    public void setEnableEllipsizeWorkaround(boolean enable) {
        this.enableEllipsizeWorkaround = enable;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null or empty text passes through unchanged. Otherwise the text is copied into a
        // builder, and only the configured range is decoded.
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder spannable = new SpannableStringBuilder(text);
            EmojiParser.decodeEmoji(getContext(), spannable, mEmojiIconSize, mEmojiIconAlignment, mEmojiIconTextSize,
                    mTextStart, mTextLength);
            text = spannable;
        }
        super.setText(text, type);
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        mUseSystemDefault = useSystemDefault;
    }
}
