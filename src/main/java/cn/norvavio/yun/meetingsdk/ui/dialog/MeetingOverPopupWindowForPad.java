/*
 * Shows the same end/leave/cancel layout as a small popup placed above an anchor view instead of a
 * full-screen layer. createPopMenu builds a CommonPopupWindow whose initView and initEvent
 * callbacks bind the view fields and listeners. showPopUpMenu then sets the rows from the tag and
 * the network flag, computes a vertical offset and shows the window. Click types and the callback
 * type are reused from MeetingOverPopupWindow. The setters return this for chaining.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.StringDef;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.CommonPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.LayoutGravity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 多人会议结束
 */
public class MeetingOverPopupWindowForPad extends PopMenuToolBase implements View.OnClickListener {
    /**
     * Log tag used by updateViews; it has the same text as the phone popup's tag.
     */
    private static final String TAG = "MeetingOverPopupWindow";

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

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({TAG_OVER_MEETING,TAG_LEAVE_MEETING,TAG_ONLY_OVER_MEETING})
    public @interface TagType{}


    //View
    private TextView mOverTextView, mLeaveTextView, mCancelTextView;

    /**
     * Typed as MeetingOverPopupWindow.Callback, the type setCallback accepts, so it is not the
     * nested Callback declared below.
     */
    private MeetingOverPopupWindow.Callback mCallback;

    private View mOverView;

    private View vMainPanel;

    private View rootView;

    /**
     * Read in updateViews on each showPopUpMenu, so it must be set before showing. False dims the
     * end row and unhooks its listener.
     */
    public boolean mNetworkConnected = true;

    /**
     * <li>@method-description 点击回调</li>
     */
    public interface Callback {
        void onClick(@MeetingOverPopupWindow.ClickType int clickType);
    }

    /**
     * Only hands the activity to the base class. No views exist until createPopMenu builds the
     * window.
     */
    public MeetingOverPopupWindowForPad(Activity activity) {
        super(activity);
    }

    /**
     * Applies the same tag rules as the phone popup but never recolours the leave row. Tags other
     * than ONLY_OVER and LEAVE show both rows.
     */
    private void updateViews(String tag) {
        LogUtil.d(TAG, "updateViews | tag = " + tag);
        if (TextUtils.equals(MeetingOverPopupWindowForPad.TAG_ONLY_OVER_MEETING, tag)) {
            mLeaveTextView.setVisibility(View.GONE);
            mOverView.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(MeetingOverPopupWindowForPad.TAG_LEAVE_MEETING, tag)) {
            mLeaveTextView.setVisibility(View.VISIBLE);
            mOverView.setVisibility(View.GONE);
        } else {
            mLeaveTextView.setVisibility(View.VISIBLE);
            mOverView.setVisibility(View.VISIBLE);
        }
        if (mNetworkConnected) {
            mOverView.setAlpha(1f);
            mOverTextView.setOnClickListener(this);
        } else {
            mOverView.setAlpha(0.5f);
            mOverTextView.setOnClickListener(null);
        }
    }

    /**
     * Returns this without building anything when there is no activity. View fields then stay
     * null, and showPopUpMenu returns early.
     */
    public MeetingOverPopupWindowForPad createPopMenu() {
        if (getActivity() == null) {
            return this;
        }
        // The window width is 258dp converted to pixels for this activity and stored in the base
        // class field.
        this.windowWidth = Dp2Px.convert(getActivity(), 258F);
        layoutGravity = new LayoutGravity(129);
        layoutGravity.setHoriGravity(256);
        layoutGravity.setVertGravity(128);
        // 创建浮窗
        int layoutId = MeetingSdkResources.layout.meetingsdk_layer_meeting_over;
        window = new CommonPopupWindow(
                this.getActivity(), layoutId,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            public void initEvent() {
                // Wires the three text rows to this outer instance, so every tap ends up in the
                // onClick below.
                mOverTextView.setOnClickListener(MeetingOverPopupWindowForPad.this);
                mLeaveTextView.setOnClickListener(MeetingOverPopupWindowForPad.this);
                mCancelTextView.setOnClickListener(MeetingOverPopupWindowForPad.this);
            }

            @Override
            public void initView() {
                View view = getContentView();

                vMainPanel = view.findViewById(MeetingSdkResources.id.v_main_panel);
                mOverView = view.findViewById(MeetingSdkResources.id.item_v_over);
                mOverTextView = (TextView) view.findViewById(MeetingSdkResources.id.item_tv_over);
                mLeaveTextView = (TextView) view.findViewById(MeetingSdkResources.id.item_tv_leave);
                mCancelTextView = (TextView) view.findViewById(MeetingSdkResources.id.item_tv_cancel);

                // Lets taps on the content root reach onClick, where only the v_panel_root id
                // dismisses.
                view.setOnClickListener(MeetingOverPopupWindowForPad.this);
            }

            @Override
            public void initWindow() {
                super.initWindow();
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
            }
        };
        return this;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Dismisses through the base class rather than PopupWindow.dismiss.
        if (viewId == MeetingSdkResources.id.v_panel_root) {
            dismiss();
        } else if (viewId == MeetingSdkResources.id.item_tv_over) {
            if (mCallback != null) {
                mCallback.onClick(MeetingOverPopupWindow.CLICK_TYPE_OVER);
            }
        } else if (viewId == MeetingSdkResources.id.item_tv_leave) {
            if (mCallback != null) {
                mCallback.onClick(MeetingOverPopupWindow.CLICK_TYPE_LEAVE);
            }
        } else if (viewId == MeetingSdkResources.id.item_tv_cancel) {
            if (mCallback != null) {
                mCallback.onClick(MeetingOverPopupWindow.CLICK_TYPE_CANCEL);
            }
        }

    }

    public MeetingOverPopupWindowForPad setCallback(MeetingOverPopupWindow.Callback callback) {
        this.mCallback = callback;
        return this;
    }

    /**
     * <li>@method-description 设置网络是否已连接</li>
     */
    public MeetingOverPopupWindowForPad setNetworkConnected(boolean networkConnected) {
        this.mNetworkConnected = networkConnected;
        return this;
    }

    /**
     * Returns early if the views were never bound by createPopMenu, or if the anchor or activity
     * is missing.
     */
    public void showPopUpMenu(View anchor, String tag) {
        if (anchor == null || activity == null || mOverView == null || mOverTextView == null) {
            return;
        }
        updateViews(tag);


        // 设置浮窗出现的位置
        int yOff = 0;
        // With one row hidden, the popup is one button plus one margin shorter, so that amount is
        // added back. For example, with a 48px button, an 8px margin, 125dp as 250px and a 60px
        // anchor, yOff is -250 - 60 + 56 = -254, or -310 when both rows show.
        if (TextUtils.equals(MeetingOverPopupWindowForPad.TAG_LEAVE_MEETING, tag) ||
                TextUtils.equals(MeetingOverPopupWindowForPad.TAG_ONLY_OVER_MEETING, tag)) {
            int buttonHeight = activity.getResources().getDimensionPixelSize(MeetingSdkResources.dimen.meetingsdk_button_height);
            int margin = activity.getResources().getDimensionPixelSize(MeetingSdkResources.dimen.meetingsdk_margin_8dp);
            yOff = buttonHeight + margin;
        }
        yOff = -Dp2Px.convert(activity, 125F) - anchor.getMeasuredHeight() + yOff;
        if (window != null) {
            applyPopupContentLayoutDirection();
            window.showCenteredHorizontallyAboveAnchor(anchor, yOff, false);
        }
    }
}
