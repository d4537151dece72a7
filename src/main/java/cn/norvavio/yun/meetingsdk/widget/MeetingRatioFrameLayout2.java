/*
 * A frame view that sizes itself either by a width-to-height ratio or by an even share of a
 * container height, and clips everything it draws to a rounded rectangle. XML attributes supply
 * the ratio and corner radius. onMeasure changes the specs only while the ratio is positive, and
 * viewMode and itemCount choose how. onChanged takes those values, plus line count and container
 * height, from an ObserverBean and requests a new layout so the next measure uses them. onLayout
 * stores the measured bounds in contentRect, which draw then uses as the layer and rounded-rect
 * area.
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
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import cn.norvavio.yun.meetingbase.R;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.agora.screenshare.impl.ScreenShareLogger;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.MeetingRecycleViewTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.widget.DynaSubscribeItemView;

public class MeetingRatioFrameLayout2 extends DynaSubscribeItemView implements Observer {

    private static final String LOG_TAG = "MeetingRatioFrameLayout";

    /**
     * Final, so it reports false for every instance and subclasses cannot change it.
     */
    @Override
    public final boolean isSubscribe(){
        return false;
    }

    /**
     * Only 1101 is tested in measureSpec; any other value, including this default, takes the
     * item-count and line-count path.
     */
    public int viewMode = 1102; //参会者成员的展示模式
    /**
     * Divides containerHeight in measureExactHeight, and is used only when positive.
     */
    public int lineCount = 2; //参会者界面，item展示的行数

    /**
     * Empty until the first onLayout, so a draw before layout saves and paints an empty area.
     */
    public final RectF contentRect = new RectF();
    public final Paint clipPaint = new Paint();
    public final Paint maskPaint = new Paint();
    public float cornerRadius = 0f;
    /**
     * Any value not above zero turns off custom measuring, and -1 is what stays when no attribute
     * is given.
     */
    public float ratio = -1.0f;
    /**
     * Stays -1 until onChanged delivers a bean, so the single-item branch is never taken before
     * that.
     */
    public int itemCount =-1;

    public MeetingRatioFrameLayout2(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public MeetingRatioFrameLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public MeetingRatioFrameLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Everything here runs only when attrs is non-null, so with the one-argument constructor the
     * ratio stays -1, the radius stays 0, and neither paint gets anti-aliasing, the SRC_IN mode or
     * the white colour.
     */
    public final void initAttributes(Context context, AttributeSet attrs, int arr) {
        if (context != null && attrs != null) {
            TypedArray ta =  context.obtainStyledAttributes(attrs, R.styleable.meetingbase_RatioRelative, arr, 0);

            ratio = ta.getFloat(R.styleable.meetingbase_RatioRelative_meetingbase_wh_ratio, -1f);
            // The attribute is read as whole pixels and stored as a float radius.
            cornerRadius = ta.getDimensionPixelSize(R.styleable.meetingbase_RatioRelative_meetingbase_corner_radius, 0);

            ta.recycle();

            clipPaint.setAntiAlias(true);
            // SRC_IN keeps the source pixels only where the destination is opaque, that is, inside
            // the white rounded rectangle drawn in draw.
            Xfermode srcIn = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
            clipPaint.setXfermode(srcIn);

            maskPaint.setAntiAlias(true);
            maskPaint.setColor(Color.WHITE);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            int[] size = measureSpec(widthMeasureSpec, heightMeasureSpec);
            widthMeasureSpec =size[0];
            heightMeasureSpec = size[1];
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int[] measureSpec(int widthMeasureSpec, int heightMeasureSpec) {
        // 1101：按宽高比测量
        if (viewMode == 1101) {
            return measureRatio(widthMeasureSpec,heightMeasureSpec);
        }else {
            if(itemCount ==1){
                // With a single item it records the default sizes from the specs and returns the
                // specs unchanged, so super.onMeasure measures with the parent's own constraints.
                setMeasuredDimension(View.getDefaultSize(0, widthMeasureSpec), View.getDefaultSize(0, heightMeasureSpec));
                return new int[]{widthMeasureSpec, heightMeasureSpec};
            }else{
                return measureExactHeight(widthMeasureSpec,heightMeasureSpec);
            }
        }
    }

    /**
     * Example: a spec width of 1080 and a ratio of 1.5 give 1080 / 1.5 = 720, and if the spec
     * height allows only 600, the exact child height becomes 600.
     */
    private int[] measureRatio(int widthMeasureSpec, int heightMeasureSpec){
        int width = View.getDefaultSize(0, widthMeasureSpec);
        int height = View.getDefaultSize(0, heightMeasureSpec);
        // Setting the measured size first is what makes getMeasuredWidth and getMeasuredHeight
        // below return the spec-derived defaults.
        setMeasuredDimension(width, height);

        width = getMeasuredWidth();
        int childWidthSpec =        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);

        height = (int) ((float) width / ratio);
        // Capping to the available height means the ratio is not kept when the parent is too
        // short.
        height= Math.min(getMeasuredHeight(),height);
        int childHeightSpec =        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        ScreenShareLogger.logValues(width,height,"measureRatio() -> width:",",height:",LOG_TAG);
        return new int[]{childWidthSpec,childHeightSpec};
    }

    /**
     * The width spec passes through unchanged, and the height becomes an exact share of
     * containerHeight, for example 900 / 2 lines = 450.
     */
    private int[] measureExactHeight(int widthMeasureSpec, int heightMeasureSpec){
        int width = View.getDefaultSize(0, widthMeasureSpec);
        int height = View.getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        width = getWidth();
        int childHeightSpec =        heightMeasureSpec;
        height =0;
        // If no positive container height or line count has arrived, the parent's height spec is
        // returned untouched and the logged height is 0.
        if(containerHeight >0 && lineCount >0){
            height =(int)( (float)containerHeight *1.0f/lineCount);
            childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }


        ScreenShareLogger.logValues(width,height,"measureExactHeight() -> childWidthSize:",",childHeightSize:",LOG_TAG);
        return new int[]{widthMeasureSpec,childHeightSpec};
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        Log.d(LOG_TAG, MessageBuilder2.buildMessage(left,top,"onLayout() -> left,top,right,bottom[",",",",").append(right).append(",").append(bottom).append("]")
                .append(",getMeasuredWidth:").append(width).append(",getMeasuredHeight:").append(height).toString());


        // The rectangle is in local coordinates starting at 0,0, which is what the canvas passed
        // to draw uses.
        contentRect.set(0, 0, width, height);


    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        // 1.保存一个透明图层, 用于渲染圆角矩形区域
        canvas.saveLayer(contentRect, maskPaint, Canvas.ALL_SAVE_FLAG);
        // 2.画出圆角矩形
        canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, maskPaint);
        // 3.交叉显示区域
        canvas.saveLayer(contentRect, clipPaint, Canvas.ALL_SAVE_FLAG);
        // 4.对子视图进行绘制
        super.draw(canvas);
        // 5.恢复透明图层
        canvas.restore();
    }


    @Override
    public final void onChanged(Object obj) {
        // The cast throws ClassCastException for any other object type; a null bean is ignored.
        MeetingRecycleViewTool.ObserverBean bean = (MeetingRecycleViewTool.ObserverBean) obj;

        if (bean != null) {
            this.viewMode =bean.meetingViewMode;
            this.itemCount = bean.itemCount;
            this.lineCount = bean.lineCount;
            this.containerHeight = bean.destContainerHeight;
            // requestLayout makes onMeasure run again so the new mode, counts and height take
            // effect.
            requestLayout();
        }
    }

    /**
     * Set only by onChanged, so it is 0 until then and measureExactHeight keeps the parent's
     * height spec.
     */
    public int containerHeight;


    /**
     * The argument is in dp and is converted to px, unlike the XML radius, which is already px;
     * the view is redrawn only when the converted value differs.
     */
    public void setRectRadius(float radius) {
        float newRadius = Dp2Px.convert(getContext(), radius);
        if (cornerRadius != newRadius) {
            cornerRadius = newRadius;
            invalidate();
        }else{
            Log.d(LOG_TAG,"ignore invalidate()");
        }
    }

}
