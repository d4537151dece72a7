/*
 * Viewfinder overlay that draws a scan-line image moving down a fixed band of the screen. The
 * constructor computes that band from the screen size: full width, half the height above the
 * bottom bar, and centred in it. Each onDraw moves the line down by about 1 dp. It wraps the line
 * to the top when it would pass the band's bottom. It then schedules a redraw of the band after 10
 * ms, which keeps the animation running while the view draws.
 */
package cn.norvavio.yun.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import cn.norvavio.yun.R;

import com.journeyapps.barcodescanner.ViewfinderView;

public class QrCodeFinderView extends ViewfinderView {

    private final Bitmap scanLineBitmap;
    private final Rect scanLineBitmapRect;

    private int scanLineOffset;
    private final int lineStep;
    private Rect scanRect = new Rect();
    private final int lineHeight;
    private Rect framingRect = new Rect();

    public QrCodeFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 1 dp step and 64 dp line height, converted to pixels.
        lineStep = (int) (1.0f * dm.density);
        lineHeight = (int) (64.0f * dm.density);
        scanLineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.meetingsdk_qrcode_line);
        scanLineBitmapRect = new Rect(0, 0, scanLineBitmap.getWidth(), scanLineBitmap.getHeight());
        int bottom_height = getResources().getDimensionPixelSize(R.dimen.qrcode_bottom_height);
        int availHeight = dm.heightPixels - bottom_height;
        int availWidth = dm.widthPixels;
        framingRect.left = 0;
        framingRect.right = availWidth;
        // Example: a 2000 px screen with a 400 px bottom bar leaves 1600 px. The band is 800 px
        // high, with its top at (1600 - 800) / 2 = 400 and its bottom at 1200.
        framingRect.top = (availHeight - availHeight / 2) / 2;
        framingRect.bottom = framingRect.top + (availHeight / 2);

    }

    @Override
    public void onDraw(Canvas canvas) {
        refreshSizes();

        // Nothing is drawn until the parent has its own framing rect and preview size. The band
        // drawn below is this class's framingRect, not the parent's.
        if (super.framingRect == null || previewSize == null) {
            return;
        }

        scanRect.left = framingRect.left;
        scanRect.right = framingRect.right;
         /* Draw search scanLineBitmap region */
        if (scanLineOffset > (framingRect.height() - lineHeight)) {
            scanLineOffset = 0;
        }

        scanRect.top = framingRect.top + scanLineOffset;
        scanRect.bottom = scanRect.top + lineHeight;

        scanLineOffset += lineStep;
        canvas.drawBitmap(scanLineBitmap, scanLineBitmapRect, scanRect, paint);

        // Repaint the framing area after the animation interval.
        postInvalidateDelayed(10, framingRect.left,
                framingRect.top, framingRect.right,
                framingRect.bottom);
    }
}
