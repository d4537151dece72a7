/*
 * Sizes a subscribed meeting tile either by a width-to-height ratio or by an even share of a grid
 * container's height, and clips its drawing to a rounded rectangle. aspectRatio and cornerRadius
 * come from XML in initAttrs; without a positive ratio, onMeasure passes the parent's specs
 * through unchanged. Grid data arrives through onChanged from an observed ObserverBean, which
 * stores the view mode, item count, line count and container height and requests a new layout.
 * onLayout then sets clipRect to the measured size for draw, and setRectRadius changes the radius
 * at runtime.
 */
package cn.norvavio.yun.meetingsdk.widget;

import app.log.MessageBuilder2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import androidx.lifecycle.Observer;

import cn.norvavio.yun.meetingbase.MeetingBaseResources;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.agora.screenshare.impl.ScreenShareLogger;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.MeetingRecycleViewTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.widget.DynaSubscribeItemView;

/**
 * 带宽高比例的FrameLayout
 */
public class MeetingRatioFrameLayout extends DynaSubscribeItemView implements Observer {

    /**
     * Returns true unconditionally, overriding DynaSubscribeItemView.
     */
    @Override
    public final boolean isSubscribe() {
        return true;
    }

    /**
     * Matches the view's measured bounds; it is set in onLayout and used by both layers in draw.
     */
    public final RectF clipRect = new RectF();
    public final Paint maskPaint = new Paint();
    public final Paint backgroundPaint = new Paint();

    public float cornerRadius = 0f;
    /**
     * -1 means no ratio, which makes onMeasure pass the specs straight through, whatever the grid
     * fields hold.
     */
    public float aspectRatio = -1f;
    /**
     * 1101 selects the ratio branch of onMeasure; every other value, including this default, uses
     * the grid branch.
     */
    public int meetingViewMode = 1102;
    public int lineCount = 2;
    /**
     * -1 until a bean arrives; the value 1 keeps the parent's specs in the grid branch.
     */
    public int itemCount = -1;
    public int containerHeight;

    // Clips the children to a rounded rectangle.
    @Override public final void draw(Canvas canvas) {
        // The first layer receives the rounded rectangle in backgroundPaint. The children are then
        // drawn into a second layer whose maskPaint uses SRC_IN, so when that layer is composited,
        // only child pixels over the rectangle remain and the corners are cut off.
        canvas.saveLayer(clipRect, backgroundPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(clipRect, cornerRadius, cornerRadius, backgroundPaint);
        canvas.saveLayer(clipRect, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    @Override public final void onChanged(Object o) {
        // The cast throws ClassCastException if the observed value is of another type; a null
        // value is ignored and leaves the current sizing in place.
        MeetingRecycleViewTool.ObserverBean bean = (MeetingRecycleViewTool.ObserverBean) o;
        if (bean != null) {
            meetingViewMode = bean.meetingViewMode;
            itemCount = bean.itemCount;
            lineCount = bean.lineCount;
            containerHeight = bean.destContainerHeight;
            // Needed so that onMeasure runs again with the new mode and counts.
            requestLayout();
        }
    }

    public MeetingRatioFrameLayout(Context context) {
        super(context);
        initAttrs(context, null, 0);
    }

    public MeetingRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs, 0);
    }

    public MeetingRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    @Override public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wms;
        int hms;
        if (aspectRatio > 0) {
            if (meetingViewMode == 1101) {
                int width;
                int height;
                // getDefaultSize returns the spec size for EXACTLY and AT_MOST and 0 for
                // UNSPECIFIED. Setting it here only makes that size readable below;
                // super.onMeasure sets the final size.
                setMeasuredDimension(getDefaultSize(0,widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
                width = getMeasuredWidth();
                wms = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                int measuredHeight = getMeasuredHeight() ;
                // Example: a width of 1080 and a ratio of 1.5 give 720. With 600 available the
                // height becomes 600, and with 800 it stays 720, so the tile never grows past its
                // space.
                int ratioHeight = (int) (width / aspectRatio);
                height = measuredHeight>ratioHeight?ratioHeight:measuredHeight;
                hms = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                ScreenShareLogger.logValues(width, height, "measureRatio() -> width:", ",height:", "MeetingRatioFrameLayout");
            } else {
                // A single item keeps the parent's specs untouched.
                if(itemCount == 1){
                    setMeasuredDimension(getDefaultSize(0,widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
                    wms = widthMeasureSpec;
                    hms = heightMeasureSpec;
                }else {
                    setMeasuredDimension(getDefaultSize(0,widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
                    // Height becomes an exact share of the container, and the width spec is passed
                    // on unchanged.
                    int[] specs = measureExactHeight(widthMeasureSpec, heightMeasureSpec);
                    wms = specs[0];
                    hms = specs[1];
                }
            }
        } else {
            wms = widthMeasureSpec;
            hms = heightMeasureSpec;
        }
        super.onMeasure(wms, hms);
    }


    private int[] measureExactHeight(int widthSpec, int heightSpec) {
        // getWidth is the size from the last layout and is used only for logging.
        int childSize = getWidth();
        int childHeight = heightSpec;
        int childHeightSize = 0;

        // Example: containerHeight 900 and lineCount 2 give an exact height of 450, and 1000 over
        // 3 truncates to 333. If either value is 0 or less, the original heightSpec is returned.
        if (containerHeight > 0 && lineCount > 0) {
            childHeightSize = (int) (containerHeight * 1f / lineCount);
            childHeight = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
        }
        ScreenShareLogger.logValues(childSize, childHeightSize, "measureExactHeight() -> childWidthSize:", ",childHeightSize:", "MeetingRatioFrameLayout");
        return new int[]{widthSpec, childHeight};
    }

    public final void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        if (context != null && attrs != null) {
            // Ratio and radius come from meetingbase_RatioRelative, and the radius is read in
            // pixels.
            TypedArray array = context.obtainStyledAttributes(attrs, MeetingBaseResources.styleable.meetingbase_RatioRelative, defStyleAttr, 0);
            aspectRatio = array.getFloat(MeetingBaseResources.styleable.meetingbase_RatioRelative_meetingbase_wh_ratio, -1f);
            cornerRadius = array.getDimensionPixelSize(MeetingBaseResources.styleable.meetingbase_RatioRelative_meetingbase_corner_radius, 0);
            array.recycle();
            // The paints are configured only inside this branch, together with the attributes.
            maskPaint.setAntiAlias(true);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setColor(Color.WHITE);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        Log.d("MeetingRatioFrameLayout", MessageBuilder2.buildMessage(left, top, "onLayout() -> left,top,right,bottom[", ",", ",").toString() + right + "," + bottom + "],getMeasuredWidth:" + w + ",getMeasuredHeight:" + h);
        // Runs after super.onLayout, so clipRect tracks the size just measured, including a height
        // that onMeasure has cut down.
        clipRect.set(0, 0, w, h);
    }

    public void setRectRadius(float radius) {
        // radius is converted with Dp2Px.convert and compared with cornerRadius, which holds
        // pixels. An equal value skips the redraw, and a new one triggers invalidate so that draw
        // uses it.
        float desR = Dp2Px.convert(getContext(), radius);
        if (cornerRadius != desR) {
            cornerRadius = desR;
            invalidate();
        } else {
            Log.d("MeetingRatioFrameLayout", "ignore invalidate()");
        }
    }
}
