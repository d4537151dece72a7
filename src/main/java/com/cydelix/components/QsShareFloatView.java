/*
 * Implements a floating share-control panel that the caller adds to the WindowManager with its own
 * LayoutParams. The panel can be dragged, switched between a left and a right layout, and slid to
 * a screen edge. Touch handling moves the window by rewriting mParams and calling
 * updateViewLayout, clamped to floatArea. When a drag past the touch slop is released,
 * changeLayout picks the side again and the panel either animates to the edge or restarts a
 * 5-second idle timer. The idle timer clicks the side button, which toggles mini mode (body
 * hidden, arrow turned) and starts the edge animation. setParams has to come before any touch,
 * configuration change or anchoring, because those paths dereference mParams.
 */
package com.cydelix.components;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cydelix.TangSdkApp;
import com.cydelix.common.permission.IFloatWindowCallback;
import com.cydelix.meeting.util.PopupRtlUtil;
import com.cydelix.tangmeeting.R;

public class QsShareFloatView extends ConstraintLayout {
    private static final String TAG = "ShareFloatView";

    /**
     * Touch offset inside the view at ACTION_DOWN; it is subtracted from the raw screen position
     * so the same point of the window stays under the finger.
     */
    private float xInView;

    private float yInView;

    /**
     * Latest raw touch position, refreshed on every move.
     */
    private float xInScreen;

    private float yInScreen;

    /**
     * Raw position at ACTION_DOWN, compared with the latest position against the touch slop to
     * tell a drag from a tap.
     */
    private float xDownInScreen;

    private float yDownInScreen;

    /**
     * True while an edge animation runs; touches, idle clicks and side-button clicks are ignored
     * until the last frame clears it.
     */
    private boolean isAnchoring = false;

    /**
     * Set by the owner; when false, the animation moves mParams to its end point without updating
     * the window.
     */
    private boolean isShowing = false;

    /**
     * Area below the status bar that the window is clamped to while dragged.
     */
    private Rect floatArea;

    private WindowManager windowManager = null;

    private WindowManager.LayoutParams mParams = null;

    private int statusBarHeight;

    /**
     * Real display size from initFloatArea, used by onConfigurationChanged; anchorToSide and
     * changeLayout read their own display size instead.
     */
    private int screenHeight;

    private int screenWidth;

    /**
     * Set when an intercepted move passes the touch slop, so the child gets no click and the
     * matching ACTION_UP is intercepted too.
     */
    private boolean isDragging = false;

    /**
     * When true, releasing a drag slides to the edge at once instead of waiting for the idle
     * timer; the side button sets it true on collapsing and false on expanding.
     */
    private boolean anchorSide;

    /**
     * 0 selects the left-side layout and 1 the right-side one, mirrored under RTL; changeLayout
     * flips it from the window's horizontal midpoint.
     */
    private int currentSide = 0;

    private IFloatWindowCallback mCallback;

    /**
     * True while the panel body is hidden; it suppresses the idle timer and is reapplied whenever
     * the layout is inflated again.
     */
    private boolean isMiniMode = false;

    private boolean isAudioSharing = false;

    /**
     * Only floatArea is set here; no layout is inflated and no WindowManager is fetched.
     */
    public QsShareFloatView(@NonNull Context context) {
        super(context);
        initFloatArea();
    }

    public QsShareFloatView(Context context, int layout,IFloatWindowCallback mCallback) {
        super(context);
        this.mCallback = mCallback;
        initView(layout);
        initFloatArea();
    }

    /**
     * Starts on side 0, so the layout is the left-side one, or the mirrored one under RTL.
     */
    public QsShareFloatView(Context context, IFloatWindowCallback mCallback) {
        super(context);
        this.mCallback = mCallback;
        initView(getLayoutForSide(currentSide));
        initFloatArea();
    }

    /**
     * Inflates the layout into this view, applies RTL handling, binds the children and sets audio
     * sharing on from Android 10 (API 29) and off below it. It then shows that state and starts
     * the idle timer.
     */
    private void initView(int layout) {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        View view = LayoutInflater.from(getContext()).inflate(layout, this);
        PopupRtlUtil.INSTANCE.applyToView(this);
        bindClickListener(view);
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.Q){
            isAudioSharing = false;
        }else{
            isAudioSharing = true;
        }
        updateAudioShareState();
        delayAnchorToSide();
    }

    private ConstraintLayout floatWindowCtn;

    private ImageView stopShareImg;

    private ImageView audioShareImg;

    private TextView audioShareText;

    private ConstraintLayout sideCtn;

    private View arrowImg;

    /**
     * Has to run after every inflate, because a new inflate replaces the child views these fields
     * point to.
     */
    private void bindClickListener(View view) {
        floatWindowCtn = view.findViewById(R.id.gnet_float_window_ctn);
        stopShareImg = view.findViewById(R.id.gent_stop_share_icon);
        audioShareImg = view.findViewById(R.id.gent_share_audio_icon);
        audioShareText = view.findViewById(R.id.gent_share_audio_text);
        audioShareImg.setOnClickListener(audioShareClickListener);
        sideCtn = view.findViewById(R.id.gnet_float_window_side_ctn);
        stopShareImg.setOnClickListener(stopShareClickListener);
        arrowImg = view.findViewById(R.id.gnet_float_window_side_img);
        sideCtn.setOnClickListener(sideButtonClickListener);
    }

    /**
     * 由于涉及（停止共享|音频共享|最小化）布局的切换
     * 当前布局会发生变更时：需要移除当前布局。
     * 需要根据屏幕位置选择是展示左右样式。
     */
    private boolean rebindLayoutForCurrentSide(boolean isMiniMode) {
        // Removing first keeps a single inflated copy as the only child. In mini mode the new body
        // is hidden and the new arrow is turned 180 degrees to show the collapsed direction. The
        // method always returns true, and changeLayout uses that as its layout-changed flag.
        removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(getLayoutForSide(currentSide), this);
        PopupRtlUtil.INSTANCE.applyToView(this);
        bindClickListener(view);
        if (isMiniMode && floatWindowCtn != null) {
            floatWindowCtn.setVisibility(GONE);
            arrowImg.setRotation((arrowImg.getRotation() + 180) % 360);
        }
        return true;
    }

    private boolean isRtlLayout() {
        return PopupRtlUtil.INSTANCE.isRtl(getContext());
    }

    /**
     * Under RTL the two layouts swap, so side 0 gets the right-styled layout and side 1 the plain
     * one.
     */
    private int getLayoutForSide(int side) {
        if (side == 0) {
            return isRtlLayout()
                    ? R.layout.gnet_layout_float_stop_share_right
                    : R.layout.gnet_layout_float_stop_share;
        }
        return isRtlLayout()
                ? R.layout.gnet_layout_float_stop_share
                : R.layout.gnet_layout_float_stop_share_right;
    }

    private AnchorAnimRunnable anchorAnimRunnable;

    /**
     * Slides horizontally to the edge of the current side: to floatArea.left for side 0, or until
     * the right edge meets floatArea.right for side 1. The duration is 600 ms scaled by the share
     * of screen width travelled. For example, a 540 px move on a 1080 px screen takes 300 ms, and
     * a leftward move gives a negative value that Math.abs makes positive.
     */
    public void anchorToSide(){
        isAnchoring = true;
        Point displaySize = new Point();
        windowManager.getDefaultDisplay().getSize(displaySize);
        int screenWidth = displaySize.x;
        int screenHeight = displaySize.y;

        int startDistance = currentSide == 0 ? floatArea.left - mParams.x :
                floatArea.right - mParams.x - getWidth();
        // Vertical travel is always zero, so the first branch below is taken unless startDistance
        // is also zero; then the time is 900 * 0 = 0 ms and the animation ends on its first frame.
        int y = 0;
        int animTime = Math.abs(startDistance) > Math.abs(y) ? (int) (600*((float) startDistance / screenWidth)) : (int) (900*((float) y / screenHeight));

        // Drops a pending frame of an earlier animation, so that animation stops stepping mParams.
        if(anchorAnimRunnable != null){
            removeCallbacks(anchorAnimRunnable);
        }
        anchorAnimRunnable = new QsShareFloatView.AnchorAnimRunnable(Math.abs(animTime), startDistance, y, System.currentTimeMillis());
        post(anchorAnimRunnable);
    }


    /**
     * Puts the window's top-left corner where the finger keeps its offset inside the view, then
     * clamps it into floatArea. For example, a raw x of 500 with an in-view offset of 40 gives x =
     * 460, unless that passes floatArea.right minus the width.
     */
    private void updateViewPosition() {
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);

        if(mParams.x <= floatArea.left){
            mParams.x = floatArea.left;
        }else{
            if(mParams.x >= floatArea.right - getWidth()){
                mParams.x = floatArea.right - getWidth();
            }
        }

        if(mParams.y <= floatArea.top){
            mParams.y = floatArea.top;
        }else{
            if(mParams.y >= floatArea.bottom - getHeight()){
                mParams.y = floatArea.bottom - getHeight();
            }
        }
        windowManager.updateViewLayout(QsShareFloatView.this, mParams);
    }

    /**
     * Compares the window's horizontal midpoint with the screen's. For example, x = 700 with a
     * width of 200 on a 1080 px screen gives a midpoint of 800, which is past 540, so the side is
     * 1. The layout is inflated again only when the side actually changes, and the audio icon and
     * text are then restored on the new views.
     */
    private void changeLayout(){
        Point maxPoint = new Point();
        windowManager.getDefaultDisplay().getSize(maxPoint);
        int screenWidth = maxPoint.x;
        int currentX = mParams.x;
        int midX = currentX + getWidth()/2;
        // 当前窗口位于左侧，仅弹窗悬浮窗方向为右的布局
        boolean isLeft = midX <= (screenWidth / 2);
        // 窗口跨越右侧边界，按照布局方向来变更布局
        boolean isRight = midX > (screenWidth /2);
        boolean layoutChanged = false;
        if (isLeft && currentSide == 1) {
            currentSide = 0;
            layoutChanged = rebindLayoutForCurrentSide(isMiniMode);
        } else if (isRight && currentSide == 0) {
            currentSide = 1;
            layoutChanged = rebindLayoutForCurrentSide(isMiniMode);
        }
        if (layoutChanged) {
            updateAudioShareState();
        }
    }

    private void cancelAnchorToSide(){
        removeCallbacks(anchorRunnable);
    }

    /**
     * Schedules the idle auto-collapse after 5 seconds; skipped in mini mode, where the panel is
     * already collapsed.
     */
    private void delayAnchorToSide(){
        if (isMiniMode) {
            return;
        }
        postDelayed(anchorRunnable, 5000L);
    }

    /**
     * Moves the window from its position at construction toward the target offsets with an
     * accelerate-decelerate curve, one frame about every 16 ms, rescheduling itself until animTime
     * has passed.
     */
    public class AnchorAnimRunnable implements Runnable{
        private int startX;
        private int startY;
        private int xDistance;
        private int yDistance;
        private int animTime;
        private long currentStartTime;
        private Interpolator interpolator;

        public AnchorAnimRunnable(int animTime, int xDistance, int yDistance, long currentStartTime) {
            this.animTime = animTime;
            this.currentStartTime = currentStartTime;
            interpolator = new AccelerateDecelerateInterpolator();
            this.xDistance = xDistance;
            this.yDistance = yDistance;
            // The start point is captured here, so both distances are relative to the position at
            // the moment the runnable is built.
            this.startX = mParams.x;
            this.startY = mParams.y;
        }

        @Override
        public void run() {
            // Clearing isAnchoring elsewhere stops the loop at its next frame.
            if(!isAnchoring){
                return;
            }
            float ratio = (float) ((System.currentTimeMillis() - currentStartTime)) / animTime;
            float factor = interpolator.getInterpolation(ratio);
            // By this time the ratio can exceed 1, so the factor is forced to exactly 1 and the
            // window lands on the target.
            if(System.currentTimeMillis() >= currentStartTime + animTime){
                factor = 1f;
                isAnchoring = false;
            }

            int xDiffer = (int) (xDistance * factor);
            int yDiffer = (int) (yDistance * factor);
            mParams.x = startX + xDiffer;
            mParams.y = startY + yDiffer;

            // While hidden, only mParams moves to the end point and the loop stops without
            // touching the window.
            if (!isShowing) {
                mParams.x = startX + xDistance;
                mParams.y = startY + yDistance;
                isAnchoring = false;
                return;
            }

            windowManager.updateViewLayout(QsShareFloatView.this, mParams);
            // 1000/60 is integer division, giving 16 ms between frames.
            postDelayed(this, 1000/60);
        }
    }

    /**
     * Idle-timer action: simulates a tap on the side button, which collapses the expanded panel,
     * unless an edge animation is running.
     */
    private final Runnable anchorRunnable = new Runnable() {
        @Override
        public void run() {
            if(isAnchoring){
                return;
            }
            sideCtn.performClick();
        }
    };

    /**
     * Recomputes floatArea and the screen size for the new configuration. In mini mode the window
     * is pinned to the bottom for side 0 or to the right edge for side 1. Otherwise it is pulled
     * back inside the screen, the layout is inflated again, the audio state is restored and the
     * side is checked again. The idle timer restarts in both cases.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        initFloatArea();
        cancelAnchorToSide();
        if(isMiniMode){
            if(currentSide == 0){
                mParams.y = screenHeight - getHeight();
            }else{
                mParams.x = screenWidth - getWidth();
            }
            windowManager.updateViewLayout(QsShareFloatView.this, mParams);
        }else{
            if(mParams.x + getWidth() > screenWidth){
                mParams.x = screenWidth - getWidth();
            }
            if(mParams.y + getHeight() > screenHeight){
                mParams.y = screenHeight - getHeight();
            }
            windowManager.updateViewLayout(QsShareFloatView.this, mParams);
            rebindLayoutForCurrentSide(isMiniMode);
            updateAudioShareState();
            changeLayout();
        }
        delayAnchorToSide();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Records the touch start for every gesture, including those that begin on a child button.
     * Once a move passes the touch slop the gesture is taken from the children, so a drag fires no
     * button click. Smaller moves still reposition the window here.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                xInView = ev.getX();
                yInView = ev.getY();
                xDownInScreen = ev.getRawX();
                yDownInScreen = ev.getRawY();
                xInScreen = ev.getRawX();
                yInScreen = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = ev.getRawX();
                yInScreen = ev.getRawY();
                if(Math.abs(xDownInScreen - xInScreen) >= ViewConfiguration.get(getContext()).getScaledTouchSlop() || Math.abs(yDownInScreen - yInScreen) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()){
                    isDragging = true;
                    return true;
                }else{
                    updateViewPosition();
                }
                break;
            case MotionEvent.ACTION_UP:
                if(isDragging){
                    isDragging = false;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Touches are ignored during an edge animation. A release within the touch slop returns false
     * as a tap. A release past it picks the side again and then either anchors at once or restarts
     * the idle timer.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if(isAnchoring){
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();

                updateViewPosition();

                // Any drag cancels the pending idle collapse.
                cancelAnchorToSide();
                break;
            case MotionEvent.ACTION_UP:
                if(isDragging){
                    isDragging = false;
                }

                if(Math.abs(xDownInScreen -xInScreen) > ViewConfiguration.get(getContext()).getScaledTouchSlop() || Math.abs(yDownInScreen - yInScreen) > ViewConfiguration.get(getContext()).getScaledTouchSlop()){
                    //移动动作
                    changeLayout();
                }else{
                    //非移动动作，即为点击
                    return false;
                }

                if(anchorSide){
                    anchorToSide();
                }else{
                    delayAnchorToSide();
                }
                break;
        }
        return true;
    }

    /**
     * Forwards the tap to the callback and restarts the idle timer from zero.
     */
    private OnClickListener stopShareClickListener
            = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mCallback != null){
                mCallback.viewClick(getContext());
            }
            cancelAnchorToSide();
            delayAnchorToSide();
        }
    };

    private OnClickListener audioShareClickListener
            = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mCallback != null){
                // Below Android 10 only a toast appears and the state stays as it is; otherwise
                // the callback's return value becomes the new state.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // 此版本不支持系统音频共享
                    QsToast.show(getContext(),getContext().getString(
                            R.string.gnet_meeting_system_audio_share_not_support));
                    return;
                }
                isAudioSharing = mCallback.onShareAudioClicked();
                updateAudioShareState();
                cancelAnchorToSide();
                delayAnchorToSide();
            }
        }
    };

    /**
     * Shows the icon and text for the current isAudioSharing value; it is called after every
     * inflate because fresh views carry the layout defaults.
     */
    private void updateAudioShareState() {
        if(isAudioSharing){
            audioShareImg.setImageResource(R.drawable.gnet_ic_share_audio);
            audioShareText.setText(R.string.gnet_meeting_system_audio_share_started);
        }else{
            audioShareImg.setImageResource(R.drawable.gnet_ic_stop_audio_share);
            audioShareText.setText(R.string.gnet_meeting_system_audio_share_stopped);
        }
    }

    /**
     * Toggles mini mode. Expanding shows the body, turns off immediate anchoring and restarts the
     * idle timer. Collapsing hides the body, turns on immediate anchoring for later releases and
     * posts anchorToSide, so getWidth is read after the hidden body has been laid out.
     */
    private OnClickListener sideButtonClickListener
            = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(isAnchoring){
                return;
            }
            if(floatWindowCtn != null && floatWindowCtn.getVisibility() == GONE){
                isMiniMode = false;
                floatWindowCtn.setVisibility(VISIBLE);
                anchorSide = false;
                // The modulo keeps the rotation in [0, 360), so repeated toggles alternate between
                // two angles.
                arrowImg.setRotation((arrowImg.getRotation() + 180) % 360);
                delayAnchorToSide();
            }else{
                isMiniMode = true;
                cancelAnchorToSide();
                if(floatWindowCtn != null){
                    floatWindowCtn.setVisibility(GONE);
                }
                anchorSide = true;
                arrowImg.setRotation((arrowImg.getRotation() + 180) % 360);
                post(new Runnable() {
                    @Override
                    public void run() {
                        anchorToSide();
                    }
                });
            }
        }
    };


    /**
     * Keeps the caller's LayoutParams object, so later moves write into it directly. The starting
     * position is pulled in so that at least 60 dp stays on screen before the right and bottom of
     * floatArea; at density 3 that is 180 px.
     */
    public void setParams(WindowManager.LayoutParams mParams) {
        this.mParams = mParams;
        if (mParams.y > floatArea.bottom - dp2px(60)) {
            mParams.y = floatArea.bottom - dp2px(60);
        }
        if (mParams.x > floatArea.right - dp2px(60)) {
            mParams.x = floatArea.right - dp2px(60);
        }
    }

    public void setIsShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }

    public void setAnchorSide(boolean anchorSide) {
        this.anchorSide = anchorSide;
    }

    public boolean isShowing(){
        return isShowing;
    }

    /**
     * 初始化屏幕可见区域
     */
    private void initFloatArea() {
        // Uses the application context's WindowManager and the real display size including system
        // bars; the area starts below the status bar.
        statusBarHeight = getStatusBarHeight();
        WindowManager windowManager = (WindowManager) TangSdkApp.INSTANCE.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        Point point= new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
        floatArea = new Rect(0, statusBarHeight, screenWidth, screenHeight);
    }

    /**
     * 获取状态栏的高度
     */
    private int getStatusBarHeight() {
        // Looks the platform dimension up by name and falls back to 0 when it is absent.
        int heightResId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        if (heightResId > 0) {
            return Resources.getSystem().getDimensionPixelSize(heightResId);
        } else {
            return 0;
        }
    }

    /**
     * Rounds to the nearest pixel; for example, 60 dp at density 2.625 is 157.5 px, which becomes
     * 158.
     */
    public int dp2px(float dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
