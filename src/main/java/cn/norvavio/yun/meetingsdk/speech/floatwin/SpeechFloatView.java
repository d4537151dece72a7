/*
 * Owns a draggable overlay window that hosts the speech float content and shows a recording clock.
 * The constructor adds the window at the top right, hidden; show and hide toggle its visibility,
 * and closeFloat removes it. Touches on the content go to a GestureDetector, whose confirmed
 * single tap forwards to SpeechFloatWinController, and to a drag handler that moves the window and
 * animates it to the nearest horizontal edge on release. In timer mode a main-looper Handler
 * reposts a runnable each second; the runnable formats the time since an elapsedRealtime start and
 * pushes it to the content view, and mIsRecording gates both the loop and the display.
 */
package cn.norvavio.yun.meetingsdk.speech.floatwin;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.DimensUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

public class SpeechFloatView extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    private static final String TAG = "SpeechFloatView";
    private Context mContext;
    private FrameLayout mContentView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;

    private GestureDetector mGestureDetector;
    /**
     * Raw screen position of the last processed touch; each move adds the delta since this point
     * to the window offset, then stores the new point.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    private float mTouchCurrentX;
    private float mTouchCurrentY;
    /**
     * One animator reused for every edge snap; initValueAnimator installs its listener once, and
     * moveToEdge only changes its values.
     */
    private ValueAnimator mValueAnimator = new ValueAnimator();

    private boolean mIsShow;
    private boolean mIsClose;
    private SpeechFloatContentView mFloatContentView;
    // 计时相关
    private long mRecordStartTime = 0; // 录音开始时间（SystemClock.elapsedRealtime()）
    /**
     * Bound to the main looper, so timer ticks update views on the UI thread whichever thread
     * started recording.
     */
    private Handler mTimerHandler;
    private Runnable mTimerRunnable;
    private static final int TIMER_INTERVAL = 1000; // 1秒更新一次
    /**
     * Gate for the ticking runnable: once it is false, the loop ends at the next tick even if that
     * callback was not removed.
     */
    private boolean mIsRecording = false;

    /**
     * Constructing the view adds the overlay window immediately, so the context must be allowed to
     * add overlays; the window starts hidden.
     */
    public SpeechFloatView(@NonNull Context context) {
        LogUtil.d(TAG, "init");
        mContext = context;
        mIsClose = false;
        init();
    }

    /**
     * Creates the content view and makes this object its touch listener, so dragging works only on
     * the inflated content, not on the transparent frame around it. If onCreateView returns null,
     * nothing is added to the frame.
     */
    private void addContentView(FrameLayout contentView) {
        if (contentView == null) {
            LogUtil.e(TAG, "addContentView rootView is null");
            return;
        }
        mFloatContentView = new SpeechFloatContentView();
        View rootView = mFloatContentView.onCreateView(mContext);
        if (rootView != null) {
            contentView.addView(rootView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            rootView.setOnTouchListener(this);
        }
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds, dropping leftover milliseconds,
     * and shows the hour field only from one hour on. For example, 3725000 ms is 3725 s, which is
     * 1 hour, 2 minutes and 5 seconds, so 01:02:05; 65000 ms gives 01:05.
     */
    private String formatTime(long milliseconds) {
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        if (hours == 0) {
            return String.format("%02d:%02d", minutes, seconds);
        } else {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
    }
    
    /**
     * Updates the text only while recording with a positive start, so a start of 0 leaves the
     * previous text untouched. Elapsed time is measured against SystemClock.elapsedRealtime, so
     * the start value must come from that same clock.
     */
    private void updateFloatWindowTime() {
        if (mIsRecording && mRecordStartTime > 0 && mFloatContentView != null) {
            long elapsedTime = SystemClock.elapsedRealtime() - mRecordStartTime;
            String timeText = formatTime(elapsedTime);
            mFloatContentView.updateFloatState(true, timeText);
        }
    }

    /**
     * initView must run before any animation or visibility call, because it creates mParams,
     * mContentView and mWindowManager, which those calls use.
     */
    private void init() {
        initData();
        initView(mContext);
        initValueAnimator();
        initTimer();
    }

    private void initData() {
        LogUtil.d(TAG, "initData");
    }

    /**
     * The runnable refreshes the text and reposts itself one second later only while recording, so
     * it stops on its own once the flag is cleared. Each tick recomputes from the start time, so
     * delays between ticks do not add up in the displayed value.
     */
    private void initTimer() {
        mTimerHandler = new Handler(Looper.getMainLooper());
        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                if (mIsRecording) {
                    updateFloatWindowTime();
                    mTimerHandler.postDelayed(this, TIMER_INTERVAL);
                }
            }
        };
    }

    /**
     * Animates mParams.x over 300 ms and relays out the window on each frame, skipping the
     * relayout once the frame is detached, for example after closeFloat has removed it.
     */
    private void initValueAnimator() {
        mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mValueAnimator.setDuration(300);
        mValueAnimator.addUpdateListener(animation -> {
            Object value = animation.getAnimatedValue();
            if (value instanceof Integer) {
                int x = (int) value;
                mParams.x = x;
                if (mContentView != null && mContentView.isAttachedToWindow()) {
                    mWindowManager.updateViewLayout(mContentView, mParams);
                }
            }
        });
    }

    private void initView(Context context) {
        if (context == null) {
            return;
        }
        // 设置手势监听
        mGestureDetector = new GestureDetector(context, this);

        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Anonymous frame whose dispatchKeyEvent intercepts the back key.
        mContentView = new FrameLayout(mContext) {
            @SuppressLint("WrongConstant")
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                boolean r = super.dispatchKeyEvent(event);
                int keyCode = event.getKeyCode();
                // The back key is consumed after the normal dispatch: a fixed flag value is ORed
                // into the shared params and reapplied through the static accessors, so later drag
                // updates keep that flag.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    WindowManager.LayoutParams paramsT = SpeechFloatView.getLayoutParams(SpeechFloatView.this);
                    paramsT.flags |= 0x3e8;
                    getWindowManager(SpeechFloatView.this).updateViewLayout(getContentView(SpeechFloatView.this), paramsT);
                    return true;

                }
                return r;
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return super.onTouchEvent(event);
            }
        };
        // A transparent background makes only the inflated content visible.
        mContentView.setBackgroundColor(mContext.getResources().getColor(MeetingSdkResources.color.meetingsdk_color_transparent));
        addContentView(mContentView);//添加具体的内容布局
        mParams = new WindowManager.LayoutParams();
        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays, and older
        // releases use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        mParams.format = PixelFormat.TRANSLUCENT;
        // Not touch modal and not focusable, so touches outside the window pass to the windows
        // behind it and the window does not take input focus.
        mParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

        // 初始显示在右上角，坐标以屏幕中心为原点
        mParams.x = DimensUtil.getScreenWidth(context) / 2;
        mParams.y = - DimensUtil.getScreenHeight(context) / 2;

        // The window is added before hide is called, so it exists but stays GONE until show is
        // called.
        mWindowManager.addView(mContentView, mParams);
        hide();
    }

    /**
     * Static accessors over an instance's fields; the anonymous frame's back-key handler uses
     * them.
     */
    private static FrameLayout getContentView(SpeechFloatView speechFloatView) {
        return speechFloatView.mContentView;
    }

    private static boolean isRecording(SpeechFloatView speechFloatView) {
        return speechFloatView.mIsRecording;
    }
    private static Handler getTimerHandler(SpeechFloatView speechFloatView) {
        return speechFloatView.mTimerHandler;
    }
    private static WindowManager getWindowManager(SpeechFloatView speechFloatView) {
        return speechFloatView.mWindowManager;
    }
    private static WindowManager.LayoutParams getLayoutParams(SpeechFloatView speechFloatView) {
        return speechFloatView.mParams;
    }
    private static void refreshFloatWindowTime(SpeechFloatView speechFloatView) {
        speechFloatView.updateFloatWindowTime();
    }

    /**
     * Snaps to the edge on the window's side of center: x at or below 0 goes to minus half the
     * screen width, and any other x goes to plus half. On a 1080 px wide screen, x = -100 animates
     * to -540 and x = 30 animates to 540. Only x changes; y keeps the dragged value.
     */
    private void moveToEdge() {
        // 松手后移动到最贴近的一边
        int from = DimensUtil.getScreenWidth(mContext.getApplicationContext()) / 2;
        int x = mParams.x;
        if (x <= 0) {
            mValueAnimator.setIntValues(x, -from);
        } else {
            mValueAnimator.setIntValues(x, from);
        }
        mValueAnimator.start();
    }
    
    /**
     * Removes any pending tick before posting a fresh one, so repeated start calls never run two
     * loops at once. The direct update gives immediate text, and the posted tick then keeps it
     * current.
     */
    private void startRecordingTimer(long baseTime) {
        LogUtil.d(TAG, "startRecordingTimer baseTime=" + baseTime);
        mRecordStartTime = baseTime;
        mIsRecording = true;
        updateFloatWindowTime();
        if (mTimerHandler != null && mTimerRunnable != null) {
            mTimerHandler.removeCallbacks(mTimerRunnable);
            mTimerHandler.post(mTimerRunnable);
        }
    }

    /**
     * Stops ticking and then shows the paused string, taken from this view's own context when one
     * exists and otherwise from AppUtil.
     */
    private void stopRecordingTimer() {
        LogUtil.d(TAG, "stopRecordingTimer");
        // 先更新状态，停止定时器
        mIsRecording = false;
        if (mTimerHandler != null && mTimerRunnable != null) {
            mTimerHandler.removeCallbacks(mTimerRunnable);
        }
        // 更新UI为暂停状态
        if (mFloatContentView != null) {
            String pausedText = AppUtil.getString(MeetingSdkResources.string.meetingsdk_speech_paused);
            Context context = mContext;
            if (context != null) {
                pausedText = context.getString(MeetingSdkResources.string.meetingsdk_speech_paused);
            }
            mFloatContentView.updateFloatState(false, pausedText);
        }
    }
    
    /**
     * Stops ticking without touching the text, unlike stopRecordingTimer; closeFloat uses it
     * before removing the window.
     */
    private void stopTimer() {
        if (mTimerHandler != null && mTimerRunnable != null) {
            mTimerHandler.removeCallbacks(mTimerRunnable);
        }
        mIsRecording = false;
    }

    /**
     * The timer stops first, so no tick writes to content after removal. The frame must still be
     * attached, because the window manager rejects removing a view it does not hold.
     */
    public void closeFloat() {
        LogUtil.d(TAG, "closeFloat");
        stopTimer();
        mWindowManager.removeView(mContentView);
        this.mIsClose = true;
    }

    /**
     * Only sets the frame GONE; the window stays added and keeps its position, so show restores it
     * in place.
     */
    public void hide() {
        LogUtil.d(TAG, "hide");
        mIsShow = false;
        mContentView.setVisibility(View.GONE);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        LogUtil.d(TAG, "onSingleTapConfirmed");
        // 点击悬浮窗圆点，跳转到会议页面
        SpeechFloatWinController controller = SpeechFloatWinController.getInstance();
        controller.gotoMeetingPage(mContext);
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event goes to the gesture detector first, so tap detection sees the full sequence
        // before the switch handles dragging.
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // 按下时，记录当前手指所在屏幕的位置
                mValueAnimator.cancel();
                mTouchStartX = event.getRawX();
                mTouchStartY = event.getRawY();
                return true;
            }
            case MotionEvent.ACTION_UP:
            // A secondary finger lifting also triggers the snap, even while the primary finger is
            // still down.
            case MotionEvent.ACTION_POINTER_UP: {
                moveToEdge();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // 当手指移动时，根据当前的位置相对于上一次移动的距离
                mTouchCurrentX = event.getRawX();
                mTouchCurrentY = event.getRawY();
                // If the finger moves from raw x 200 to 215, moveX is 15 and the window shifts
                // right by 15 px; compound assignment truncates each float delta to the int
                // offset.
                float moveX = mTouchCurrentX - mTouchStartX;
                float moveY = mTouchCurrentY - mTouchStartY;
                // 根据上面的移动的距离修改
                mParams.x += moveX;
                mParams.y += moveY;
                // 然后调用updateViewLayout方法更新悬浮球控件位置
                mWindowManager.updateViewLayout(mContentView, mParams);
                // 记录当前手指位置在屏幕上的位置
                mTouchStartX = event.getRawX();
                mTouchStartY = event.getRawY();
                return true;
            }
        }
        // Other actions, such as cancel, return false and do not snap the window.
        return false;
    }

    /**
     * Only changes visibility; it does not re-add a window that closeFloat has removed.
     */
    public void show() {
        LogUtil.d(TAG, "show");
        mIsShow = true;
        mContentView.setVisibility(View.VISIBLE);
    }
    
    /**
     * 更新录音状态（旧版本，使用时间字符串）
     * @deprecated 建议使用 updateRecordingState(boolean, long) 方法
     */
    @Deprecated
    public void updateRecordingState(boolean isRecording, String timeText) {
        if (mFloatContentView != null) {
            mFloatContentView.updateFloatState(isRecording, timeText);
        }
    }
    
    /**
     * 更新录音状态（新版本，使用开始时间，SDK内部计算时间）
     * @param isRecording 是否正在录音
     * @param recordStartTime 录音开始时间（SystemClock.elapsedRealtime()），当isRecording为true时使用
     */
    public void updateRecordingState(boolean isRecording, long recordStartTime) {
        LogUtil.d(TAG, "updateRecordingState isRecording=" + isRecording + " baseTime=" + recordStartTime);
        // A false flag always switches to the paused text and ignores recordStartTime.
        if (isRecording) {
            startRecordingTimer(recordStartTime);
        } else {
            stopRecordingTimer();
        }
    }
}
