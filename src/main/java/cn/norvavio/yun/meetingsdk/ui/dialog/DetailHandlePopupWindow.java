/*
 * Bottom action sheet shown as a full-screen PopupWindow over an Activity. The constructor
 * inflates the layout, wires the clicks, then sizes the window to cover the screen plus the status
 * bar and bottom key area. show(View, String) picks the visible actions from the tag, displays the
 * window at the bottom, slides the panel up and fades the whole view in. Edit, remove and exit
 * taps go to the Callback set by setCallback. Cancel or a tap on the root calls hide(), which
 * slides the panel down, fades out and dismisses once the slide ends.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.yun.meetingbase.util.AnimUtil;
import cn.norvavio.yun.meetingbase.util.DimensUtil;
import cn.norvavio.yun.meetingbase.util.StatusBarUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

import java.lang.reflect.Field;

public class DetailHandlePopupWindow extends PopupWindow implements View.OnClickListener {
    private static final String TAG = "DetailHandlePopupWindow";
    private View rootView;
    private Activity mContext;
    private View txtLine;
    private TextView txtEdit;
    private TextView txtRemove;
    private TextView txtCancel;
    private TextView txtExit;
    private LinearLayout llView;

    private Callback mCallback;

    /**
     * Passing this tag to show() reveals edit and remove. Any other value, including the next
     * constant or null, shows only the exit action.
     */
    public static final String TAG_BOOKING_MEETING = "booking_meeting";
    public static final String TAG_COMMON_MEETING = "common_meeting";

    public DetailHandlePopupWindow(Activity context) {
        mContext = context;
        // Order matters here: loadLayout sets rootView, which initView then installs as the
        // content view.
        loadLayout(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)));
        initView();
    }

    /**
     * Fades the whole root view's alpha between 0 and 1 in the given direction, using the
     * animator's default duration. It runs separately from the panel's slide animation.
     */
    private void bgAnim(final boolean isShow) {
        ValueAnimator valueAnimator;
        if (isShow) {
            valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        } else {
            valueAnimator = ValueAnimator.ofFloat(1f, 0f);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curValue = (float) animation.getAnimatedValue();
                rootView.setAlpha(curValue);
            }
        });
        valueAnimator.start();
    }

    private void initView() {
        this.setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        int screenHeight = DimensUtil.getScreenHeight(mContext);
        // The height adds the status bar and bottom key area to the screen height so the root
        // spans the whole display, e.g. 2000 + 60 + 120 = 2180 px.
        int height = screenHeight + StatusBarUtil.getStatusBarHeight(mContext);
        setHeight(height + DimensUtil.getBottomKeyboardHeight(mContext));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // With clipping off, the window may extend past the screen edges, which the oversized
        // height relies on.
        setClippingEnabled(false);

        // 设置popupwindow可以到达bottom位置
        try {
            // Sets PopupWindow's private mLayoutInScreen flag through reflection so the window is
            // laid out against the full screen and reaches the bottom. Any exception is printed
            // and ignored, and the popup keeps its default layout.
            Field layoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            layoutInScreen.setAccessible(true);
            layoutInScreen.set(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hide() {
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                DetailHandlePopupWindow.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        };
        // The dismiss call sits in the end listener, so the window is not removed mid-slide. The
        // background fade runs in parallel.
        AnimUtil.downToHide(llView).setAnimationListener(animationListener);
        bgAnim(false);
    }

    @SuppressLint("InflateParams")
    public void loadLayout(LayoutInflater inflater) {
        rootView = inflater.inflate(MeetingSdkResources.layout.meetingsdk_fragment_detail_popup, null);
        txtEdit = rootView.findViewById(MeetingSdkResources.id.detail_popup_edit);
        txtExit = rootView.findViewById(MeetingSdkResources.id.detail_popup_exit);
        txtCancel = rootView.findViewById(MeetingSdkResources.id.detail_popup_cancel);
        txtRemove = rootView.findViewById(MeetingSdkResources.id.detail_popup_remove);
        txtLine = rootView.findViewById(MeetingSdkResources.id.detail_popup_line);
        llView = rootView.findViewById(MeetingSdkResources.id.detail_popup_view);
        // A tap on the root outside the panel arrives in onClick, where it is treated like cancel.
        rootView.setOnClickListener(this);
        txtEdit.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
        txtExit.setOnClickListener(this);
        txtRemove.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Edit, remove and exit only notify the callback and leave the popup open, so closing it
        // is up to the caller. setCallback must be called before these buttons can be tapped.
        if (vId == MeetingSdkResources.id.fragment_detail_popup || vId == MeetingSdkResources.id.detail_popup_cancel) {
            hide();
        } else if (vId == MeetingSdkResources.id.detail_popup_edit) {
            mCallback.onMeetingEdit();
        } else if (vId == MeetingSdkResources.id.detail_popup_remove) {
            mCallback.onMeetingRemove();
        } else if (vId == MeetingSdkResources.id.detail_popup_exit) {
            mCallback.onMeetingExit();
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void show(View root, String tag) {
        if (TextUtils.equals(TAG_BOOKING_MEETING, tag)) {
            txtExit.setVisibility(View.GONE);
            txtEdit.setVisibility(View.VISIBLE);
            txtLine.setVisibility(View.VISIBLE);
            txtRemove.setVisibility(View.VISIBLE);
        } else {
            txtEdit.setVisibility(View.GONE);
            txtLine.setVisibility(View.GONE);
            txtRemove.setVisibility(View.GONE);
            txtExit.setVisibility(View.VISIBLE);
        }

        // The window is shown unfocusable and then made focusable. update() pushes that focusable
        // change to the window already on screen, so it can take keys and outside touches.
        setFocusable(false);
        showAtLocation(root, Gravity.BOTTOM, 0, 0);
        setFocusable(true);
        update();
        AnimUtil.upToShow(llView);
        bgAnim(true);
    }

    public interface Callback {
        void onMeetingEdit();

        void onMeetingRemove();

        void onMeetingExit();
    }
}
