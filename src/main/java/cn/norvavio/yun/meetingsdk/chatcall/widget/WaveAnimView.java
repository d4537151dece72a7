/*
 * Draws a three-dot waiting indicator where one dot at a time is opaque white and the others faint
 * white, with the bright dot stepping left, center, right. A main-looper Handler runnable advances
 * phase, recomputes dot positions and paints in updateDots, and requests a redraw. It then reposts
 * itself every intervalTime milliseconds. Attaching to a window starts this loop and detaching
 * stops it. onMeasure sets the center point that all three dots are placed around.
 */
package cn.norvavio.yun.meetingsdk.chatcall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class WaveAnimView extends View {

  public int centerY;
  public int centerX;

  /**
   * Starts at 1, the same state the constructor's paints show (left dot bright), so the first draw
   * matches before any tick runs.
   */
  public int phase = 1;

  //动画刷新间隔时间
    public long intervalTime = 300;

  public final Handler handler = new Handler(Looper.getMainLooper());

  //点直接的间隔距离
  public final int dotSpacing = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
  public final int dotRadius;


  public WaveAnimView(Context context) {
    this(context, null);
  }

  public WaveAnimView(Context context, AttributeSet attrs) {
    super(context, attrs);
    float scale = getResources().getDisplayMetrics().density;
    // A 4dp radius in pixels, rounded the same way: density 3.0 gives 12.5, truncated to 12.
    dotRadius = (int) (4*scale+0.5f);

    leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    leftPaint.setStyle(Paint.Style.FILL);
    leftPaint.setColor(Color.parseColor("#FFFFFF"));

    centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    centerPaint.setStyle(Paint.Style.FILL);
    centerPaint.setColor(Color.parseColor("#33FFFFFF"));

    rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    rightPaint.setStyle(Paint.Style.FILL);
    rightPaint.setColor(Color.parseColor("#33FFFFFF"));

    leftRect = new Rect();
    rightRect = new Rect();
    centerRect = new Rect();
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    startAnimation();
  }

  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Parks all three dots at the horizontal center on the top edge; updateDots puts them back on
    // the next measure or tick.
    leftRect.left = centerX;
    leftRect.top = 0;
    centerRect.left = centerX;
    centerRect.top = 0;
    rightRect.left = centerX;
    rightRect.top = 0;

    stopAnimation();
  }

  /**
   * Only left and top are used, as the x and y of each dot's center; the other Rect fields stay 0.
   */
  public final Rect leftRect;
  public final Rect rightRect;
  public final Rect centerRect;

  public Paint leftPaint;
  public Paint centerPaint;
  public Paint rightPaint;

  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawCircle(leftRect.left, leftRect.top,dotRadius,leftPaint);
    canvas.drawCircle(rightRect.left, rightRect.top,dotRadius,rightPaint);
    canvas.drawCircle(centerRect.left, centerRect.top,dotRadius,centerPaint);
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    int width, height;
    //处理宽度
    int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
    // The fallback size is 300 by 120 raw pixels, not density-scaled. Wrap_content inside a
    // 1080-pixel-wide parent arrives as AT_MOST 1080 and yields 300, which gives centerX 150.
    int widthTemp = 300;
    if (widthSpecMode == MeasureSpec.EXACTLY) {
      width = widthSpecSize;
    } else if (widthSpecMode == MeasureSpec.AT_MOST) {
      width = Math.min(widthTemp, widthSpecSize);
    } else {
      width = widthTemp;
    }
    //处理高度
    int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
    int heightTemp = 120;
    if (heightSpecMode == MeasureSpec.EXACTLY) {
      height = heightSpecSize;
    } else if (heightSpecMode == MeasureSpec.AT_MOST) {
      height = Math.min(heightTemp, heightSpecSize);
    } else {
      height = heightTemp;
    }

    //模拟默认值
    setMeasuredDimension(width, height);

    // The center comes from the measured size, so dot positions follow every remeasure.
    centerX = getMeasuredWidth()/2;
    centerY = getMeasuredHeight()/2;

    updateDots(phase);

  }

  public final void startAnimation() {
    // Clears any pending tick first, so repeated starts such as a reattach never run two loops at
    // once.
    stopAnimation();
    if (handler != null) {
      handler.post(new Runnable() {

        @Override
        public void run() {
          phase = (phase + 1) % 3;
          updateDots(phase);
          postInvalidate();
          // Reposting keeps the loop going until stopAnimation removes it; a changed intervalTime
          // takes effect from this repost on.
          handler.postDelayed(this, intervalTime);
        }
      });
    }
  }

  public final void stopAnimation() {
    if (handler != null) {
      // Passing null removes every pending callback and message on this view's own Handler.
      handler.removeCallbacksAndMessages(null);
    }
  }

  public void setIntervalTime(int time) {
    this.intervalTime = time;
  }

  /**
   * Positions are rebuilt from centerX and centerY on each call: with centerX 150 and spacing 40,
   * the dots sit at x 110, 150 and 190. Phase 0 brightens the right dot, 1 the left and 2 the
   * center. The other dots get #33FFFFFF, which is white with alpha 0x33.
   */
  public final void updateDots(int phase) {
    leftRect.top = centerY;
    leftRect.left = centerX-dotSpacing;

    centerRect.top = centerY;
    centerRect.left = centerX;

    rightRect.top = centerY;
    rightRect.left = centerX+dotSpacing;

    // 根据不同时间段更新点的颜色
    switch (phase % 3) {
      case 0:
        leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftPaint.setStyle(Paint.Style.FILL);
        leftPaint.setColor(Color.parseColor("#33FFFFFF"));

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(Color.parseColor("#33FFFFFF"));

        rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightPaint.setStyle(Paint.Style.FILL);
        rightPaint.setColor(Color.parseColor("#FFFFFF"));
        break;

      case 1:
        leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftPaint.setStyle(Paint.Style.FILL);
        leftPaint.setColor(Color.parseColor("#FFFFFF"));

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(Color.parseColor("#33FFFFFF"));

        rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightPaint.setStyle(Paint.Style.FILL);
        rightPaint.setColor(Color.parseColor("#33FFFFFF"));
        break;

      case 2:
        leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftPaint.setStyle(Paint.Style.FILL);
        leftPaint.setColor(Color.parseColor("#33FFFFFF"));

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(Color.parseColor("#FFFFFF"));

        rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightPaint.setStyle(Paint.Style.FILL);
        rightPaint.setColor(Color.parseColor("#33FFFFFF"));
        break;

      default:
        break;
    }
  }
}
