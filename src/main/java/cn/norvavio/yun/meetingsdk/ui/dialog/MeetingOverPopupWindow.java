/*
 * Shows a full-screen bottom popup that offers end-meeting, leave-meeting and cancel rows, fading
 * the whole layer and sliding the inner panel. The constructor inflates the layout and sets up the
 * window only when it gets a non-null Activity. show picks the visible rows from a tag and from
 * the network flag, displays the popup at the bottom and animates it in. Taps on the three text
 * rows go to the Callback as CLICK_TYPE ints. A tap on a view whose id is v_panel_root runs hide,
 * which slides the panel down, fades the layer and dismisses once the slide ends.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import cn.norvavio.yun.meetingbase.util.AnimUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;

/**
 * 多人会议结束
 */
public class MeetingOverPopupWindow extends PopupWindow implements View.OnClickListener {
    private static final String TAG = "MeetingOverPopupWindow";

    //全面屏标识
    private static final int FULL_SCREEN_FLAG = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    /**
     * 标签 结束会议
     */
    public static final String TAG_OVER_MEETING = "over_meeting";
    /**
     * 标签 离开会议
     */
    public static final String TAG_LEAVE_MEETING = "leave_meeting";
    /**
     * 标签 只有（没有离开）结束会议
     */
    public static final String TAG_ONLY_OVER_MEETING = "only_over_meeting";
    /**
     * Source-retention string def, so tags passed to show are checked by lint against the three
     * constants only at build time and never at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({TAG_OVER_MEETING,TAG_LEAVE_MEETING,TAG_ONLY_OVER_MEETING})
    public @interface TagType{}

    /**
     * 取消
     */
    public static final int CLICK_TYPE_CANCEL = 1;
    /**
     * 结束
     */
    public static final int CLICK_TYPE_OVER = 2;
    /**
     * 离开
     */
    public static final int CLICK_TYPE_LEAVE = 3;
    /**
     * 点击的位置
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CLICK_TYPE_CANCEL, CLICK_TYPE_OVER, CLICK_TYPE_LEAVE})
    public @interface ClickType {
    }

    /**
     * Activity used for colour resources in the three-argument show; when it is null, no view
     * fields are ever assigned.
     */
    private Activity mContext;

    //View
    private TextView mOverTextView, mLeaveTextView, mCancelTextView;

    private Callback mCallback;

    private View mOverView;

    private View vMainPanel;

    private View rootView;

    /**
     * Read only by the three-argument show, so it must be set before show is called. False dims
     * the end row and removes its click listener.
     */
    public boolean mNetworkConnected = true;

    /**
     * <li>@method-description 点击回调</li>
     */
    public interface Callback {
        /**
         * Receives one of CLICK_TYPE_CANCEL, CLICK_TYPE_OVER or CLICK_TYPE_LEAVE, matching the row
         * that was tapped.
         */
        void onClick(@ClickType int clickType);
    }
    /**
     * loadLayout must run before initView, because initView installs rootView as the content view.
     * With a null activity both are skipped, and the three-argument show later returns early on
     * its null-view guard.
     */
    public MeetingOverPopupWindow(Activity activity) {
        this.mContext = activity;
        if (activity != null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            loadLayout(inflater);
            initView();
        }
    }

    /**
     * Fades rootView from 0 to 1 when showing, or from 1 to 0 when hiding, at ValueAnimator's
     * default duration. It only changes alpha and never dismisses the window.
     */
    private void bgAnim(boolean isShow) {
        ValueAnimator animator;
        if (isShow) {
            animator = ValueAnimator.ofFloat(0, 1f);
        } else {
            animator = ValueAnimator.ofFloat(1f, 0);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curValue = (Float) animation.getAnimatedValue();
                rootView.setAlpha(curValue);
            }
        });
        animator.start();
    }


    /**
     * Both dimensions are MATCH_PARENT so the layer covers the window area, and clipping is turned
     * off so it can extend past the screen insets.
     */
    private void initView() {
        setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setClippingEnabled(false);

        // 通过反射让弹窗布局在整个屏幕内
        try {
            // Sets PopupWindow's private mLayoutInScreen flag through reflection. If the field
            // cannot be found or set, the stack trace is printed and the popup keeps the default
            // layout.
            Field mLayoutInScreenField = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreenField.setAccessible(true);
            mLayoutInScreenField.set(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Animates vMainPanel's translationY from its current value back to 0, returning a dragged or
     * offset panel to its resting place.
     */
    private void recoverWithAnim() {
        ValueAnimator animator = ValueAnimator.ofFloat(vMainPanel.getTranslationY(), 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curValue = (Float) animation.getAnimatedValue();
                vMainPanel.setTranslationY(curValue);
            }
        });
        animator.start();
    }

    /**
     * The dismiss is delayed until the slide-down animation ends, so the panel stays visible while
     * it moves out. The background fade runs at the same time.
     */
    public void hide() {

        // AnimUtil.downToHide returns the Animation it starts, and the listener is attached to
        // that Animation.
        AnimUtil.downToHide(vMainPanel).setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MeetingOverPopupWindow.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        bgAnim(false);

    }

    /**
     * Public and reassigns every view field, so calling it again rebinds the popup to a freshly
     * inflated layout. All four click listeners route to this class's onClick.
     */
    public void loadLayout(LayoutInflater inflater) {

        rootView = inflater.inflate(MeetingSdkResources.layout.meetingsdk_layer_meeting_over, null);
        vMainPanel = rootView.findViewById(MeetingSdkResources.id.v_main_panel);
        mOverView = rootView.findViewById(MeetingSdkResources.id.item_v_over);
        mOverTextView = (TextView) rootView.findViewById(MeetingSdkResources.id.item_tv_over);
        mLeaveTextView = (TextView) rootView.findViewById(MeetingSdkResources.id.item_tv_leave);
        mCancelTextView = (TextView) rootView.findViewById(MeetingSdkResources.id.item_tv_cancel);

        // Tapping the root layer itself also reaches onClick. Only a view id equal to v_panel_root
        // leads to hide.
        rootView.setOnClickListener(this);
        mOverTextView.setOnClickListener(this);
        mLeaveTextView.setOnClickListener(this);
        mCancelTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == MeetingSdkResources.id.v_panel_root) {
            hide();

        } else if (viewId == MeetingSdkResources.id.item_tv_over) {
            // Row taps do not hide the popup themselves; closing it is left to the callback. With
            // no callback set, row taps do nothing.
            if (mCallback != null) {
                mCallback.onClick(CLICK_TYPE_OVER);
            }
        } else if (viewId == MeetingSdkResources.id.item_tv_leave) {
            if (mCallback != null) {
                mCallback.onClick(CLICK_TYPE_LEAVE);
            }
        } else if (viewId == MeetingSdkResources.id.item_tv_cancel) {
            if (mCallback != null) {
                mCallback.onClick(CLICK_TYPE_CANCEL);
            }
        }

    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * <li>@method-description 设置网络是否已连接</li>
     */
    public void setNetworkConnected(boolean networkConnected) {
        this.mNetworkConnected = networkConnected;
    }

    /**
     * <li>@method-description 显示弹窗，按标签设置 离开会议、结束会议</li>
     * <li>@param view:
     * <li>@param tag:{@link TagType}
     *
     * @return void
     */
    @Deprecated
    public void show(View view, @TagType String tag) {
        // Only the LEAVE tag hides the end row. The network flag is ignored, and the full-screen
        // flags are always applied.
        int visibility = View.VISIBLE;
        if (TextUtils.equals(MeetingOverPopupWindow.TAG_LEAVE_MEETING,tag)) {
            visibility = View.GONE;
        }
        mOverView.setVisibility(visibility);
        // The window is shown unfocusable and the flags are applied to its content first. Focus is
        // turned on afterwards and pushed with update(), so the flags are in place before the
        // window takes focus.
        this.setFocusable(false);
        showAtLocation(view,
                Gravity.BOTTOM, 0, 0);
        getContentView().setSystemUiVisibility(FULL_SCREEN_FLAG);
        this.setFocusable(true);
        update();
        AnimUtil.upToShow(vMainPanel);
        bgAnim(true);

    }

    /**
     * <li>@method-description 显示弹窗，按标签适配弹窗布局</li>
     * <li>@param view:
     * <li>@param isShowVirtualKey:是否显示虚拟按键
     * <li>@param tag:{@link TagType}
     *
     * @return void
     */
    public void show(View view, boolean isShowVirtualKey, @TagType String tag) {
        // Returns without showing when the anchor or any needed view is null, for example after
        // construction with a null activity.
        if (view == null || mOverView == null || mLeaveTextView == null ||mOverTextView == null) {
            return;
        }else if (TextUtils.equals(MeetingOverPopupWindow.TAG_ONLY_OVER_MEETING,tag)) {
            //只展示结束会议按钮
            mOverView.setVisibility(View.VISIBLE);
            mLeaveTextView.setVisibility(View.GONE);
        }else if (TextUtils.equals(MeetingOverPopupWindow.TAG_LEAVE_MEETING,tag)) {
            //只展示离开会议按钮
            mOverView.setVisibility(View.GONE);
            mLeaveTextView.setVisibility(View.VISIBLE);
            // The leave row is red when it is the only action, and blue when it sits beside the
            // end row.
            mLeaveTextView.setTextColor(mContext.getResources().getColor(MeetingSdkResources.color.meetingsdk_dialog_text_red));
        } else {
            //展示"结束会议""离开会议"
            mOverView.setVisibility(View.VISIBLE);
            mLeaveTextView.setVisibility(View.VISIBLE);
            mLeaveTextView.setTextColor(mContext.getResources().getColor(MeetingSdkResources.color.meetingsdk_blue));
        }
        // Offline, the end row is drawn at half opacity and its listener is removed, so tapping it
        // sends no CLICK_TYPE_OVER.
        if (mNetworkConnected){
            mOverView.setAlpha(1f);
            mOverTextView.setOnClickListener(this);
        }else {
            mOverView.setAlpha(0.5f);
            mOverTextView.setOnClickListener(null);
        }

        this.setFocusable(false);

        showAtLocation(view,
                Gravity.BOTTOM, 0, 0);

        // When isShowVirtualKey is true, the immersive full-screen flags are applied to the
        // content view; otherwise the system UI is left as it is.
        if (isShowVirtualKey) {
            getContentView().setSystemUiVisibility(FULL_SCREEN_FLAG);
        }
        this.setFocusable(true);
        update();
        // The panel slides up while bgAnim fades the layer in, mirroring the two animations in
        // hide.
        AnimUtil.upToShow(vMainPanel);
        bgAnim(true);
    }


}
