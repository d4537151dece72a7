/*
 * Shows a popup for starting or stopping the AI meeting summary, and hands button taps to a
 * caller-supplied Callback. createPopMenu builds the window and binds its views, and it must run
 * before showPopUpMenu, which refreshes the views and then shows the window at the anchor.
 * updateViews asks the callback whether a summary is running and whether the user holds the right,
 * then shows either the open group or the stop group with direct or request wording.
 * updateOperator fills the running-summary title with the operator's name, taken from the operator
 * record or looked up through DataEngine. Every tap on a bound view dismisses the popup.
 */
package cn.norvavio.yun.meetingsdk.ui.home.pad.top.popupwindow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meeting.common.bean.server.AISummaryOperator;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.dialog.PopMenuToolBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.CommonPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.LayoutGravity;

public class MeetingSummaryInfoPopMenuTool extends PopMenuToolBase implements View.OnClickListener {
    private static final String TAG = "MeetingSummaryInfoPopMenuTool";
    private ImageView ivCancel;
    private ImageView ivCancelStop;
    private Group mGroupOpen;
    private Group mGroupStop;
    private TextView tvOpen;
    private TextView tvStop;
    private TextView tvStopTitle;
    /**
     * While this is null, taps only dismiss the popup and updateViews leaves the groups and texts
     * unchanged.
     */
    protected Callback mCallback;

    /**
     * isSummaryEnable picks which group is visible, and hasSummaryRight picks direct wording over
     * request wording.
     */
    public interface Callback {
        boolean isSummaryEnable();

        boolean hasSummaryRight();

        void onSummaryClick();
    }


    public MeetingSummaryInfoPopMenuTool(Activity activity) {
        super(activity);
    }


    /**
     * Returns this for chaining; with no activity the window is not built, and a later
     * showPopUpMenu shows nothing unless a window already exists.
     */
    public MeetingSummaryInfoPopMenuTool createPopMenu(){
        if (getActivity() == null) {
            return this;
        }
        // 307dp is converted to pixels for the current screen density.
        windowWidth = Dp2Px.convert(getActivity(),307f);
        layoutGravity = new LayoutGravity(129);
        layoutGravity.setHoriGravity(256);
        layoutGravity.setVertGravity(128);
        window = new CommonPopupWindow(getActivity(),
                MeetingSdkResources.layout.meetingsdk_meeting_sumamry_popup,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT){
            @Override
            public void initView() {
                View view = getContentView();
                mGroupOpen = view.findViewById(MeetingSdkResources.id.group_open);
                mGroupStop = view.findViewById(MeetingSdkResources.id.group_stop);
                ivCancel = view.findViewById(MeetingSdkResources.id.ic_cancel);
                ivCancelStop = view.findViewById(MeetingSdkResources.id.ic_cancel_stop);
                tvOpen = view.findViewById(MeetingSdkResources.id.btn_open);
                tvStop = view.findViewById(MeetingSdkResources.id.tv_stop);
                tvStopTitle = view.findViewById(MeetingSdkResources.id.tv_title_stop);
                // Fills the stop title right after binding, using the operator DataEngine reports
                // at that moment.
                updateSummaryUserInfo();
            }
            @Override
            public void initEvent() {
                // All four views route to this class's onClick, which decides by view id.
                ivCancel.setOnClickListener(MeetingSummaryInfoPopMenuTool.this);
                ivCancelStop.setOnClickListener(MeetingSummaryInfoPopMenuTool.this);
                tvOpen.setOnClickListener(MeetingSummaryInfoPopMenuTool.this);
                tvStop.setOnClickListener(MeetingSummaryInfoPopMenuTool.this);

            }

            @Override
            public void initWindow() {
                super.initWindow();
            }
        };
        return this;
    }


    @Override
    public void onClick(View v) {
        int id  = v.getId();
        // Only the open and stop buttons reach the callback; both cancel icons skip it, and every
        // path still dismisses.
        if (id == MeetingSdkResources.id.btn_open || id == MeetingSdkResources.id.tv_stop) {
            if(mCallback != null){
                mCallback.onSummaryClick();
            }
        }
        dismiss();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * 显示纪要弹窗
     */
    public void showPopUpMenu(View anchor) {
        // The refresh is posted to the UI queue, so it may apply just after the window appears
        // rather than before.
        updateViews();
        if(window!= null && anchor != null && layoutGravity != null) {
            // 118dp is converted to pixels and negated before it is passed as the content offset.
            int contentOffsets = -Dp2Px.convert(activity,118f);
            window.showBashOfAnchor(anchor, layoutGravity, contentOffsets,0, false);
        }
    }
    public void updateViews() {
        if (tvOpen != null) {
            // Posting defers the group swap to the view's message queue, so it runs on the UI
            // thread after the current work finishes.
            tvOpen.post(() -> {
                if (mCallback != null) {
                    // For example, when a summary is running and the user has the right, the stop
                    // group shows the stop text; when the user lacks the right, it shows the
                    // request-stop text instead.
                    if (mCallback.isSummaryEnable()) {
                        mGroupOpen.setVisibility(View.GONE);
                        mGroupStop.setVisibility(View.VISIBLE);
                        tvStop.setText(AppUtil.getString(mCallback.hasSummaryRight() ? MeetingSdkResources.string.meetingsdk_stop : MeetingSdkResources.string.meetingsdk_request_stop));
                    } else {
                        mGroupOpen.setVisibility(View.VISIBLE);
                        mGroupStop.setVisibility(View.GONE);
                        tvOpen.setText(AppUtil.getString(mCallback.hasSummaryRight() ? MeetingSdkResources.string.meetingsdk_open : MeetingSdkResources.string.meetingsdk_request_open));
                    }
                }
            });
        }
    }

    /**
     * Does nothing when current is null or the views are not yet bound.
     */
    public void updateOperator( AISummaryOperator current) {
        LogUtil.d(TAG, "updateOperator: " + current);
        if (current != null && tvStopTitle != null) {
            String operatorName = "";
            // A non-empty userName wins; otherwise the name is looked up by wpsUserId, and if no
            // user matches, an empty name is formatted into the title.
            if(!TextUtils.isEmpty(current.userName)){
                operatorName = current.userName;
            }else{
                MeetingUserBase userBase = DataEngine.INSTANCE.getDataHelper().getUserWithWpsUserId(current.wpsUserId);
                if(userBase != null){
                    operatorName = userBase.getShortName();
                }
            }
            tvStopTitle.setText(activity.getString(MeetingSdkResources.string.meetingsdk_ai_summary_running, operatorName));
        }
    }

    private void updateSummaryUserInfo(){
        LogUtil.d(TAG, "updateSummaryUserInfo");
        // Skips work when the views are unbound or no activity is available to format the string.
        if ( tvStopTitle == null || activity == null) {
            return;
        }

        // May be null, in which case updateOperator leaves the title untouched.
        AISummaryOperator operator = DataEngine.INSTANCE.getDataHelper().getOpenSummaryOperator();
        updateOperator(operator);
    }
}
