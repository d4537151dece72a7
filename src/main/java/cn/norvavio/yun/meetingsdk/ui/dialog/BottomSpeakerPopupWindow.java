/*
 * Shows a popup that fills the screen, with a bottom panel of meeting actions that slides up over
 * a fading backdrop and reports taps to a Callback as ClickType values. The constructor inflates
 * the layout, sizes the window and wires a drag gesture on the panel. Dragging down moves the
 * panel, and releasing past half its height hides it; otherwise it springs back. setEngine binds a
 * MeetingDataViewModel so the multi-device count decides whether the multi-device or help entry
 * shows. hide slides the panel down and fades rootView, dismissing only when the slide ends.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.util.AnimUtil;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.DimensUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.StatusBarUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingDataViewModel;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class BottomSpeakerPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * LAYOUT_ONE makes loadLayoutTwo hide the control entry at inflation time; LAYOUT_TWO leaves
     * it as the layout defines it.
     */
    public static final int LAYOUT_ONE = 1;
    public static final int LAYOUT_TWO = 2;

    @IntDef({LAYOUT_ONE, LAYOUT_TWO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutType {}

    /**
     * Values sent to Callback.onClick; multi-device and close taps are handled inside this class
     * and never reported.
     */
    public static final int CLICK_TYPE_SETTING        = 1;
    public static final int CLICK_TYPE_HELP           = 2;
    public static final int CLICK_TYPE_CONTROL        = 3;
    public static final int CLICK_TYPE_SHARE          = 4;
    public static final int CLICK_TYPE_INVITE         = 5;
    public static final int CLICK_TYPE_CHAT           = 6;
    public static final int CLICK_TYPE_SPEAKERPHONE   = 7;
    public static final int CLICK_TYPE_TV             = 8;

    @IntDef({CLICK_TYPE_SETTING, CLICK_TYPE_HELP, CLICK_TYPE_CHAT, CLICK_TYPE_CONTROL, CLICK_TYPE_SHARE, CLICK_TYPE_INVITE,
            CLICK_TYPE_SPEAKERPHONE, CLICK_TYPE_TV})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClickType {}

    private static final String TAG = "MorePanelPopupWindow";


    private View rootView;

    private Activity mContext;
    public IMeetingEngine mEngine;

    private TextView tvInvite;
    private TextView tvShare;
    private ImageView ivMultiDevice;
    private TextView tvMultiDevice;
    private TextView tvMultiDeviceNum;
    private TextView tvHelp;
    private TextView    tvSetting;
    private TextView    tvControl;
    private TextView    tvChat;
    private TextView    tvUnReadCount;

    /**
     * 容器panel
     */
    private View vMorePanel;
    private View vShare;
    private View vMultiDevice;
    private View vHelp;
    private View vSetting;
    private View vControl;
    private View vChat;
    /**
     * TV投屏
     */
    private View mViewTV;
    /**
     * 占位用的，KMeeting下隐藏
     */
    private View mViewPlaceholder;
    /**
     * When false, a chat tap shows a toast instead of reporting CLICK_TYPE_CHAT; set via
     * setHasChatID before showing.
     */
    private boolean hasChatID = false;

    private int layoutType;
    private int max_numText_width;
    /**
     * Negative offsets converted from -4, -6 and -11 dp in the constructor.
     */
    private int mt,mr,max_mr;

    private Callback mCallback;

    /**
     * System UI visibility flags applied to the content view when showing full screen.
     */
    private static final int FULL_SCREEN_FLAG = 4870;

    public interface Callback {
        void onClick(@ClickType int clickType);
    }

    /**
     * Order matters: layoutType must be set before loadLayoutTwo reads it, rootView must be
     * inflated before initView sets it as content, and vMorePanel must exist before
     * initGestureDetector attaches its touch listener.
     */
    public BottomSpeakerPopupWindow(Activity context,@LayoutType int layoutType) {
        this.mContext = context;
        LayoutInflater mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutType = layoutType;
        max_numText_width = Dp2Px.convert(mContext,26);
        loadLayoutTwo(mLayoutInflater);
        mt = Dp2Px.convert(mContext,- 4);
        mr = Dp2Px.convert(mContext,- 6);
        max_mr = Dp2Px.convert(mContext,- 11);
        initView();
        initGestureDetector();
    }

    /**
     * A null list counts as zero devices, which shows help instead of the multi-device entry.
     */
    private void onMultiDeviceListChanged(@Nullable ArrayList list) {
        setMultiDeviceNum(list == null ? 0 : list.size());
    }
    /**
     * Fades the whole rootView, 0 to 1 when showing and 1 to 0 when hiding, using ValueAnimator's
     * default duration.
     */
    private void bgAnim(boolean show){
        float alpha = 0f;
        float endAlpha = 1f;
        if (!show){
            alpha = 1f;
            endAlpha = 0f;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(alpha, endAlpha);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (rootView == null){
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                rootView.setAlpha(value);

            }
        });
        valueAnimator.start();
    }

    /**
     * Drag distances accumulated since the last down event; onDown resets both to 0.
     */
    private float disX;
    private float disY;
    private void initGestureDetector() {
        GestureDetector gd = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onDown(MotionEvent e) {
                disX = disY = 0;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // onScroll's dy is the previous minus the current Y, so it is negative when the
                // finger moves down. For example, a 30px downward move gives dy = -30, so disY
                // grows by 30 and the panel moves 30px down. Upward moves never reduce disY.
                if (dy < 0){
                    disY += -dy;
                    vMorePanel.setTranslationY(disY);
                }
                // Rightward movement is only accumulated and logged; it does not move the panel.
                if (dx < 0){
                    disX += -dx;
                    LogUtil.i(TAG,"disX="+disX);
                }
                return false;
            }
        });

        vMorePanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_UP is handled here and never reaches the detector. With a measured height
                // of 600, integer division gives a threshold of 300, so a 301px drag hides the
                // panel and a 300px drag springs it back.
                if (event.getAction() == MotionEvent.ACTION_UP){
                    int layoutHeight = vMorePanel.getMeasuredHeight();
                    if (disY > (layoutHeight / 2)){
                        hide();
                    } else {
                        recoverWithAnim();
                    }
                    return true;
                }
                // All other events go to the detector; onDown returns true so the gesture stream
                // keeps arriving.
                return gd.onTouchEvent(event);
            }
        });
    }

    private void initView() {
        setContentView(rootView);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        // Screen height plus status bar plus bottom key height, so the window covers the bars too,
        // together with clipping disabled below.
        int screenHeight = DimensUtil.getScreenHeight(mContext)
                           + StatusBarUtil.getStatusBarHeight(mContext)
                           + DimensUtil.getBottomKeyboardHeight(mContext);
        setHeight(screenHeight);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        // Sets PopupWindow's private mLayoutInScreen by reflection so the window is laid out in
        // screen coordinates; any failure is printed and the default is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                field.setAccessible(true);
                field.set(this, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 初始化MeetingDataViewModel
     *
     */
    private void initViewModel() {
        // Without an engine or view model, the multi-device entry keeps whatever visibility the
        // layout gave it.
        if (mEngine == null) {
            return;
        }
        MeetingDataViewModel mDataViewModel = mEngine.getMeetingVM();

        if(mDataViewModel == null) {
            return;
        }

        //多屏
        mDataViewModel.getDataRepository().k.i(mEngine.getViewLifecycleOwner(), list -> onMultiDeviceListChanged(list));
        // Seeds the count at once from the current list, rather than waiting for the listener
        // above to receive a change.
        setMultiDeviceNum(mDataViewModel.getMultiDeviceList() == null ? 0 : mDataViewModel.getMultiDeviceList().size());

    }

    /**
     * Looks up every panel view; findViewById returns null for any id absent from the inflated
     * layout, which is why later code null-checks views.
     */
    private void loadLayoutTwo(LayoutInflater mLayoutInflater) {
        rootView = mLayoutInflater.inflate(R.layout.X0, null);
        vMorePanel = rootView.findViewById(R.id.qb);
        tvInvite = rootView.findViewById(R.id.H9);
        tvShare = rootView.findViewById(R.id.L9);
        vShare = rootView.findViewById(R.id.tb);
        vMultiDevice = rootView.findViewById(R.id.pb);
        ivMultiDevice = rootView.findViewById(R.id.u3);
        tvMultiDevice = rootView.findViewById(R.id.I9);
        tvMultiDeviceNum = rootView.findViewById(R.id.J9);
        tvHelp = rootView.findViewById(R.id.G9);
        vHelp = rootView.findViewById(R.id.ob);
        tvSetting = rootView.findViewById(R.id.K9);
        vSetting = rootView.findViewById(R.id.sb);
        tvControl = rootView.findViewById(R.id.F9);
        vControl = rootView.findViewById(R.id.nb);
        vChat = rootView.findViewById(R.id.mb);
        tvChat = rootView.findViewById(R.id.E9);
        tvUnReadCount = rootView.findViewById(R.id.x9);
        mViewTV = rootView.findViewById(R.id.vb);
        mViewPlaceholder = rootView.findViewById(R.id.rb);
        if (layoutType == LAYOUT_ONE) {
            if (null != vControl) {
                vControl.setVisibility(View.GONE);
            }
        }

        // Every registered view, the root included, routes to onClick, which dispatches on the
        // view's id.
        rootView.setOnClickListener(this);
        if (null != mViewPlaceholder) {
            tvInvite.setOnClickListener(this);
        }
        if (null != mViewPlaceholder) {
            vShare.setOnClickListener(this);
        }
        if (null != mViewPlaceholder) {
            vMultiDevice.setOnClickListener(this);
        }
        if (null != mViewPlaceholder) {
            vHelp.setOnClickListener(this);
        }
        if (null != mViewPlaceholder) {
            vSetting.setOnClickListener(this);
        }
        if (null != mViewPlaceholder) {
            vControl.setOnClickListener(this);
        }
        if (null != mViewPlaceholder) {
            vSetting.setOnClickListener(this);
        }
        if (null != mViewPlaceholder) {
            vChat.setOnClickListener(this);
        }

        // The isKMeeting branch hides the placeholder and shows the TV entry, which only gets a
        // click listener here. Otherwise the help entry is made visible.
        if (AppUtil.isKMeeting(MeetingSDKApp.getInstance().getMeetingUA())) {
            if (null != mViewPlaceholder) {
                mViewPlaceholder.setVisibility(View.GONE);
            }
            if (null != mViewTV) {
                mViewTV.setVisibility(View.VISIBLE);
                mViewTV.setOnClickListener(this);
            }
        }else {
            if (null != vHelp) {
                vHelp.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Animates from the current drag offset back to 0, undoing the translation set in onScroll.
     */
    private void recoverWithAnim() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(vMorePanel.getTranslationY(), 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                vMorePanel.setTranslationY(value);
            }
        });
        valueAnimator.start();
    }

    /**
     * Only counts above 1 show the multi-device entry, for example 2 shows "2", and hide help. A
     * count of 0 or 1 hides the entry and restores help.
     */
    private void setMultiDeviceNum(int num) {
        if (vMultiDevice == null || tvMultiDeviceNum == null) {
            return;
        }
        if (num > 1) {
            if (null != vHelp) {
                vHelp.setVisibility(View.GONE);
            }
            vMultiDevice.setVisibility(View.VISIBLE);
            tvMultiDeviceNum.setText(String.valueOf(num));
        } else {
            vMultiDevice.setVisibility(View.GONE);
            if (null != vHelp) {
                vHelp.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * dismiss runs only in onAnimationEnd, so the popup stays attached until the slide-down
     * finishes, while bgAnim fades the backdrop at the same time.
     */
    public void hide() {
        AnimUtil.downToHide(vMorePanel).setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bgAnim(false);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.xb) {
            //over
            hide();
        } else if (viewId == R.id.sb) {
            //setting
            if (mCallback != null) {
                mCallback.onClick(CLICK_TYPE_SETTING);
            }
        } else if (viewId == R.id.H9) {
            //invite
            if (mCallback != null) {
                mCallback.onClick(CLICK_TYPE_INVITE);
            }
        } else if (viewId == R.id.tb) {
            //share
            if (mCallback != null) {
                mCallback.onClick(CLICK_TYPE_SHARE);
            }
        } else if (viewId == R.id.nb) {
            //control
            if (mCallback != null) {
                mCallback.onClick(CLICK_TYPE_CONTROL);
            }
        } else if (viewId == R.id.ob) {
            //help
            if (mCallback != null) {
                mCallback.onClick(CLICK_TYPE_HELP);
            }
        } else if (viewId == R.id.ub) {
            //speakerphone
            if (mCallback != null) {
                mCallback.onClick(CLICK_TYPE_SPEAKERPHONE);
            }
        } else if (viewId == R.id.mb) {
            //chat
            if(hasChatID){
                if (mCallback != null) {
                    mCallback.onClick(CLICK_TYPE_CHAT);
                }
            }else {
                MeetingBusinessUtil.showSingletonCenterToast(mContext, R.string.o2);
            }
        } else if (viewId == R.id.vb) {
            //tv
            if (mCallback != null) {
                mCallback.onClick(CLICK_TYPE_TV);
            }
        } else if (viewId == R.id.pb) {
            //multi-device
            IFragmentCallback iFragmentCallback = MeetingSDKApp.getInstance().getFragmentCallback();
            if (iFragmentCallback != null){
                iFragmentCallback.showFragment(12,"");
            }
            hide();
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void setControlViewVisible(boolean isVisible) {
        if (null == vControl) {
            return;
        }
        vControl.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置关联数据
     */
    public void setEngine(IMeetingEngine meetingEngine) {
        mEngine = meetingEngine;
        initViewModel();
    }

    public void setHasChatID(boolean isHasChatID) {
        hasChatID = isHasChatID;
    }

    /**
     * true dims help and share to half opacity; false restores full opacity.
     */
    public void setHelpAndShareOpacity(boolean isNet) {
        vHelp.setAlpha(isNet ? 0.5f : 1f);
        vShare.setAlpha(isNet ? 0.5f : 1f);
    }

    @Deprecated
    public void show(View parent) {
        setFocusable(false);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        getContentView().setSystemUiVisibility(FULL_SCREEN_FLAG);
        setFocusable(true);
        update();
        AnimUtil.upToShow(vMorePanel);
        bgAnim(true);
    }

    public void show(View parent, boolean isFullScreen) {
        // Focus stays off while the window is added and the UI flags are applied, then it is
        // turned back on and committed with update() before the panel slides in.
        setFocusable(false);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        if (isFullScreen){
            getContentView().setSystemUiVisibility(FULL_SCREEN_FLAG);
        }
        setFocusable(true);
        update();
        AnimUtil.upToShow(vMorePanel);
        bgAnim(true);
    }
}
