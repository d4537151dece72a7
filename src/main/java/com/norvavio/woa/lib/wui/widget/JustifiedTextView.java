/*
 * For plain String text, draws each line itself and spreads the spare width evenly between
 * characters so the line reaches both padded edges. The last line is drawn left-aligned, and a
 * lone line is justified only after setAlignOnlyOneLine(true). Any other CharSequence, such as
 * styled text, is drawn by the normal TextView code.
 */
package com.norvavio.woa.lib.wui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class JustifiedTextView extends AppCompatTextView {
    private boolean alignOnlyOneLine;

    public JustifiedTextView(Context context) {
        this(context, null);
    }

    public JustifiedTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JustifiedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 两端对齐
     *
     * @param y               baseline，竖直方向位置
     * @param actualLineWidth 该行文本的实际宽度
     */
    private void drawJustifiedLine(Canvas canvas, String line, float y, float actualLineWidth) {
        if (line.length() < 1) {
            return;
        }
        float x = getPaddingLeft();

        boolean endWithSeparator = line.charAt(line.length() - 1) == '\n';
        int gapCount = line.length() - 1;
        if (endWithSeparator || gapCount == 0) {
            canvas.drawText(line, x, y, getPaint());
            return;
        }

        final float justifyWidth = getMeasuredWidth() - actualLineWidth - getPaddingLeft() - getPaddingRight();
        float justifySpace = justifyWidth / gapCount;

        for (int i = 0; i < line.length(); i++) {
            String textStr = String.valueOf(line.charAt(i));
            float textWidth = Layout.getDesiredWidth(textStr, getPaint());

            canvas.drawText(textStr, x, y, getPaint());
            x += textWidth + justifySpace;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();

        if (!(text instanceof String)) {
            super.onDraw(canvas);
            return;
        }

        String content = (String) text;
        Layout layout = getLayout();
        // super.onDraw is not called on this path, so the paint's color and drawable state are set
        // here.
        getPaint().setColor(getCurrentTextColor());
        getPaint().drawableState = getDrawableState();

        for (int i = 0; i < layout.getLineCount(); i++) {
            // 基线位置
            int baseline = layout.getLineBaseline(i) + getPaddingTop();
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            // 只有一行，需要两端对齐
            if (alignOnlyOneLine && layout.getLineCount() == 1) {
                String line = content.substring(start, end);
                float width = Layout.getDesiredWidth(content, start, end, getPaint());
                drawJustifiedLine(canvas, line, baseline, width);
            } else if (i == layout.getLineCount() - 1) {
                String lastLine = content.substring(start);
                canvas.drawText(lastLine, getPaddingLeft(), baseline, getPaint());
                break;
            } else {
                String line = content.substring(start, end);
                // 文本显示宽度
                float width = Layout.getDesiredWidth(content, start, end, getPaint());
                drawJustifiedLine(canvas, line, baseline, width);
            }
        }
    }

    /**
     * 是否单行时也需要两端对齐
     */
    public void setAlignOnlyOneLine(boolean alignOnlyOneLine) {
        this.alignOnlyOneLine = alignOnlyOneLine;
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // The paint is updated as well because onDraw draws with getPaint() directly.
        getPaint().setColor(color);
    }
}
