/*
 * Builds and drives a draggable overlay that shows call status. The constructor inflates the
 * content and wraps it in a rounded, stroked root frame. It adds that frame to the window manager
 * at once but hidden; later calls only toggle its visibility or remove it. Touches on the content
 * feed a gesture detector, where a tap opens the meeting through the controller's fragment, and
 * they move the window by the finger's raw delta. On release an animator slides x to the left or
 * right snap position. Status methods swap between an icon-and-text line and a running timer, and
 * isShowing records that the timer has been started.
 */
package cn.norvavio.yun.meetingsdk.chatcall.widget.floatwin;

import app.alvivan.AlviVanController;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.norvavio.yun.meetingbase.util.DimensUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.chatcall.widget.CustomChronometer;
import cn.norvavio.yun.meetingsdk.chatcall.widget.RippleCreator;
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;

/**
 * description: 浮动窗口视图类
 */
public class AlviVanView extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    /**
     * Set only by updateDuration, and cleared by close, onHandUp and the service's teardown; while
     * true, onConnect and further duration updates do nothing.
     */
    public boolean isShowing;
    public final GestureDetector gestureDetector;

    /**
     * Raw screen position of the previous touch event, the point each later event's movement is
     * measured from.
     */
    public float lastTouchX, lastTouchY;
    public float rawX, rawY;
    public final WindowManager windowManager;
    /**
     * Shared with AlviVanLayout, which ORs extra flags into it on the back key; every position
     * change writes x or y here and then pushes it with updateViewLayout.
     */
    public final WindowManager.LayoutParams layoutParams;
    public final Context context;
    public final AlviVanLayout rootLayout;
    /**
     * Animates only layoutParams.x toward a snap edge; it is cancelled on every press so a new
     * drag starts from a still window.
     */
    public final ValueAnimator positionAnimator = new ValueAnimator();
    public final ViewHolder viewHolder;

    public AlviVanView(@NonNull Context context) {
        this.context = context;
        this.isShowing = false;
        // 创建手势检测器
        this.gestureDetector = new GestureDetector(context, this);
        // 获取窗口管理器
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 创建根布局
        this.rootLayout = new AlviVanLayout(this, context);
        // 使用 RippleCreator 来创建背景，这样可以实现圆角背景效果
        RippleCreator.Builder builder = new RippleCreator.Builder(context);
        final float radius = Dp2Px.convert(context, 3f);
        // 设置圆角半径
        builder.topLeftRadius = radius;
        builder.topRightRadius = radius;
        builder.bottomLeftRadius = radius;
        builder.bottomRightRadius = radius;
        // 设置填充颜色
        builder.fillColor = context.getResources().getColor(R.color.meetingsdk_mui_Background);
        builder.strokeWidth = 1;
        // 设置描边颜色
        builder.strokeColor = context.getResources().getColor(R.color.meetingsdk_divider_line_bg);
        new RippleCreator(builder).applyBackground(rootLayout);
        // 使用 ViewHolder 来管理视图
        this.viewHolder = new ViewHolder(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(this.viewHolder.container, layoutParams);
        // 创建窗口参数
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        // Android 8.0 and later require TYPE_APPLICATION_OVERLAY instead of TYPE_SYSTEM_ALERT for
        // app overlays; either type needs the draw-over-other-apps permission, without which the
        // addView below fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        windowParams.format = PixelFormat.TRANSLUCENT; // 设置窗口格式为半透明
        // 设置窗口标志：不拦截窗口外的触摸，不获取焦点，监听窗口外的触摸
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置窗口的宽度和高度为包裹内容
        windowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE; // 设置窗口软键盘模式
        // x starts at half the screen width, the same value the right-edge snap in onTouch
        // targets; y starts at minus half the screen height.
        windowParams.x = DimensUtil.getScreenWidth(context) / 2; // 设置窗口的初始X位置
        windowParams.y = -DimensUtil.getScreenHeight(context) / 2; // 设置窗口的初始Y位置
        // 将视图添加到窗口管理器中
        windowManager.addView(rootLayout, windowParams);
        // 设置窗口参数
        this.layoutParams = windowParams;
        // 监听触摸事件
        this.viewHolder.container.setOnTouchListener(this);
        // 隐藏视图
        rootLayout.setVisibility(View.GONE);
        // 初始化动画
        initAnimator();
    }

    /**
     * 手势监听
     *
     * @param e 运动事件
     * @return boolean
     */
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        // 单击屏幕：打开会议房间
        BaseFragment fragment = AlviVanController.getInstance().fragment;
        // Taps only work while the controller holds a fragment, and that fragment must implement
        // FloatViewCallback or the cast throws ClassCastException.
        if (fragment != null) {
            ((AlviVanController.FloatViewCallback) fragment).onClickFloatView();
        }
        return super.onSingleTapConfirmed(e);
    }

    /**
     * 触摸移动
     *
     * @param v     视图
     * @param event 运动事件
     * @return boolean
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Every event reaches the gesture detector first, so a tap is still recognised even though
        // this listener consumes the events itself.
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 触摸按下：取消贴边动画
                positionAnimator.cancel();
                // 记录触摸起始位置
                lastTouchX = event.getRawX();
                lastTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                final int screenWidth = DimensUtil.getScreenWidth(context);
                // The snap target is half the screen width on either side of zero, and x at or
                // below zero goes left. With a width of 1080, a release at x = -100 animates from
                // -100 to -540, and x = 0 also goes to -540.
                final int center = screenWidth / 2;
                int x = layoutParams.x;
                if (x <= 0) {
                    positionAnimator.setIntValues(x, -center);
                } else {
                    positionAnimator.setIntValues(x, center);
                }
                // 触摸结束时启动贴边动画，悬浮窗口移动到左边缘或右边缘
                positionAnimator.start();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move falls through to the shared update below, which is what drags the window.
                break;
            default:
                // Any other action, such as cancel or a second finger going down, is reported
                // unhandled and leaves the window where it is.
                return false;
        }
        // 根据用户手指的移动更新窗口的位置
        rawX = event.getRawX();
        rawY = event.getRawY();
        // The window moves by the raw delta since the last event: x = 100 with last raw x 300 and
        // raw x 320 gives x = 120. On ACTION_DOWN the delta is zero, because lastTouch was just
        // set to the same raw point.
        layoutParams.x = (int) (layoutParams.x + rawX - lastTouchX);
        layoutParams.y = (int) (layoutParams.y + rawY - lastTouchY);
        windowManager.updateViewLayout(rootLayout, layoutParams);
        lastTouchX = rawX;
        lastTouchY = rawY;
        return true;
    }

    public final void initAnimator() {
        positionAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        positionAnimator.setDuration(300L);
        positionAnimator.addUpdateListener((ValueAnimator valueAnimator) -> {
            Object value = valueAnimator.getAnimatedValue();
            if (value instanceof Integer) {
                int x = (int) value;
                layoutParams.x = x;
                // Once close has removed the view, the check skips layout updates, since
                // updateViewLayout on a detached view throws; x is still written, so the params
                // stay current.
                if (rootLayout != null && rootLayout.isAttachedToWindow()) {
                    windowManager.updateViewLayout(rootLayout, layoutParams);
                }
            }
        });
    }

    /** Detaches the window view; the receiver then drops this object, so a later add creates a new one. */
    public final void close() {
        windowManager.removeView(rootLayout);
        isShowing = false;
    }

    /** Shows the waiting-to-answer text until a duration update starts the timer. */
    public final void onConnect() {
        if (!isShowing) {
            showStatus(R.drawable.meetingsdk_ic_float_win_listening, R.color.meetingsdk_mui_sysGreen, R.string.meetingsdk_waiting_to_answer);
        }
    }

    /** Shows the casting icon and text; isShowing is left unchanged. */
    public final void onCast() {
        if (viewHolder.timer != null) {
            viewHolder.timer.setVisibility(View.GONE);
        }
        if (viewHolder.meetIcon != null) {
            viewHolder.meetIcon.setVisibility(View.VISIBLE);
            viewHolder.meetIcon.setImageResource(R.drawable.icon_floast_cast);
        }
        if (viewHolder.durationText != null) {
            viewHolder.durationText.setVisibility(View.VISIBLE);
            viewHolder.durationText.setTextColor(context.getResources().getColor(R.color.meetingsdk_cast_float_color));
            viewHolder.durationText.setText(context.getString(R.string.meetingsdk_casting));
        }
    }

    /** Shows the disconnected text; clearing isShowing lets a later duration update restart the timer. */
    public final void onHandUp() {
        isShowing = false;
        showStatus(R.drawable.meetingsdk_ic_float_win_ring, R.color.meetingsdk_mui_sysRed, R.string.meetingsdk_call_disconnected);
    }

    /**
     * Shared by onConnect and onHandUp: it hides the timer and shows the given icon, text colour
     * and string, and changes nothing unless both the timer and the text view exist.
     */
    private void showStatus(int icon, int color, int text) {
        if (viewHolder.timer != null && viewHolder.durationText != null) {
            viewHolder.durationText.setVisibility(View.VISIBLE);
            viewHolder.meetIcon.setImageResource(icon);
            viewHolder.durationText.setTextColor(context.getResources().getColor(color));
            viewHolder.durationText.setText(context.getString(text));
            viewHolder.timer.setVisibility(View.GONE);
        }
    }

    /** Once a duration update has started the timer, further updates are ignored until close or hang-up. */
    public final boolean shouldSkipDurationUpdate() {
        return isShowing;
    }

    /** A non-negative duration sets the timer's base that far back from now and starts it; a negative one shows the text instead. */
    public final void updateDuration(long duration) {
        if (isShowing || viewHolder.timer == null || viewHolder.durationText == null) {
            return;
        }
        // The duration is in milliseconds, since it is subtracted from
        // SystemClock.elapsedRealtime: 65000 puts the timer's base 65000 ms before now.
        if (duration >= 0) {
            viewHolder.timer.setVisibility(View.VISIBLE);
            viewHolder.timer.setBase(SystemClock.elapsedRealtime() - duration);
            viewHolder.timer.start();
            viewHolder.durationText.setVisibility(View.GONE);
        } else {
            // Stopping as well as hiding keeps a timer started earlier from running on; the text
            // view then shows whatever status string it last held.
            viewHolder.timer.setVisibility(View.GONE);
            viewHolder.timer.stop();
            viewHolder.durationText.setVisibility(View.VISIBLE);
        }
        // Set for negative durations too, so after one negative update later positive ones are
        // ignored until isShowing is cleared.
        isShowing = true;
    }

    /** Show and hide only toggle visibility; the view stays attached to the window manager. */
    public final void show() {
        rootLayout.setVisibility(View.VISIBLE);
    }

    public final void hide() {
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * Inflates the float layout without a parent and keeps four of its child views; with a null
     * context every field stays null, which the null checks in the status methods allow for.
     */
    public static class ViewHolder {

        // 容器
        public ConstraintLayout container;
        // 会议图标
        public ImageView meetIcon;
        // 会议时长
        public TextView durationText;
        // 定时器
        public CustomChronometer timer;

        public ViewHolder(Context context) {
            if (context != null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.meetingsdk_float_win_layout, null);
                container = layout.findViewById(R.id.cl_container);
                meetIcon = layout.findViewById(R.id.ic_meet);
                durationText = layout.findViewById(R.id.tv_meeting_duration);
                timer = layout.findViewById(R.id.cc_timer);
            }
        }
    }

}
