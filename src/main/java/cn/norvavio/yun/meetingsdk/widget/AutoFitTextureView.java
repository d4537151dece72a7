/*
 * TextureView that sizes itself to the aspect ratio held in ratioWidth and ratioHeight, growing
 * one side so that the result covers the space the parent offers.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AutoFitTextureView extends TextureView {

    // 比例宽度
    public int ratioWidth = 0;

    // 比例高度
    public int ratioHeight = 0;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // A zero in either ratio field keeps the parent's sizes and also avoids dividing by zero.
        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, height);
        } else {
            // Example with a 4:3 ratio: a 1920x1080 spec gives h = 1440, and since 1920 > 1440 the
            // size becomes 1920 x 1440. A 1080x1080 spec also gives h = 1440, so the size becomes
            // 1440 x 1080.
            int h = height * ratioWidth / ratioHeight;
            if (width > h) {
                int w = width * ratioHeight / ratioWidth;
                setMeasuredDimension(width, w);
            } else {
                setMeasuredDimension(h, height);
            }
        }
    }
}
