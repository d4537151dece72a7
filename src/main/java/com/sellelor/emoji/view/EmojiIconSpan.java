package com.sellelor.emoji.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import androidx.core.content.ContextCompat;

/**
 * An emoji picture in text: the drawable resId drawn size × size, aligned as DynamicDrawableSpan
 * says (ALIGN_BOTTOM or ALIGN_BASELINE) and, for bottom alignment, lowered to sit centred on a line
 * of text of textSize pixels.
 */
public class EmojiIconSpan extends DynamicDrawableSpan {
    private final Context context;
    private final int resId;
    private final int size;
    private final int textSize;
    private Drawable drawable;

    public EmojiIconSpan(Context context, int resId, int size, int alignment, int textSize) {
        super(alignment);
        this.context = context;
        this.resId = resId;
        this.size = size;
        this.textSize = textSize;
    }

    @Override
    public Drawable getDrawable() {
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(context, resId);
            if (drawable != null) {
                int top = mVerticalAlignment == ALIGN_BOTTOM ? Math.max(0, (textSize - size) / 2) : 0;
                drawable.setBounds(0, top, size, top + size);
            }
        }
        return drawable;
    }
}
