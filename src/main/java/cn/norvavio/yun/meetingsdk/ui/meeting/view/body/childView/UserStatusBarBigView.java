/*
 * Keeps the bottom bar of the big user view in step with the selected joined user. Name, network
 * icon and network text are all worked out again on every updateSelectedUserFullscreenView. The
 * bar's container shows only in the selected user view; the unjoined user, grid and share views
 * hide it.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base.MeetingBodyChildBaseView;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;

/**
 * Bar at the bottom of the big user view: name and network state of the selected user, over a
 * dark strip while video shows.
 */
public class UserStatusBarBigView extends MeetingBodyChildBaseView {
    private View bar;
    private TextView tvName;
    private ImageView ivNetStatus;
    private TextView tvNetStatus;

    public UserStatusBarBigView(Context context, FrameLayout rootView) {
        super(context, rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.meetingsdk_body_user_status_bar_big;
    }

    /**
     * Calls made before this find nothing to work on: bar and ivNetStatus stay null, and the
     * update methods return early.
     */
    @Override
    public void initViews() {
        super.initViews();
        if (rootView == null) {
            return;
        }
        bar = rootView.findViewById(R.id.item_bottom_bar);
        tvName = rootView.findViewById(R.id.item_tv_name);
        ivNetStatus = rootView.findViewById(R.id.item_iv_bottom_netstatus);
        tvNetStatus = rootView.findViewById(R.id.item_tv_netstatus);
    }

    /** A negative image id hides the icon; empty text hides the text. */
    public void refreshSelectedUserNetStatus(int netImgId, String netStatusTxt) {
        // Returns early for calls made before initViews. A null text counts as empty, too: (-1,
        // null) hides both icon and text, while a non-negative id with "" shows only the icon.
        if (ivNetStatus == null) {
            return;
        }
        if (netImgId >= 0) {
            ivNetStatus.setImageResource(netImgId);
            ivNetStatus.setVisibility(View.VISIBLE);
        } else {
            ivNetStatus.setVisibility(View.GONE);
        }
        tvNetStatus.setText(netStatusTxt);
        tvNetStatus.setVisibility(TextUtils.isEmpty(netStatusTxt) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void updateSelectedUserFullscreenView(IMeetingEngine meetingEngine, CombUser combUser, MeetingData meetingData, boolean hasVideoView) {
        // A missing layout or a missing user leaves the bar unchanged.
        if (bar == null || combUser == null) {
            return;
        }
        tvName.setText(combUser.getName());
        // With video the bar gets its dark strip resource; without video the background is
        // removed, so the bar lies directly over the avatar layer.
        if (hasVideoView) {
            bar.setBackgroundResource(MeetingBusinessUtil.getStatusBarBgResource());
        } else {
            bar.setBackground(null);
        }
        // The icon depends on the network state and on hasVideoView, the text on the network state
        // and on whether this is the local user; without meetingData the user counts as not local.
        MeetingUserBean netUser = combUser.getNetworkStateUser();
        boolean isLocal = meetingData != null && meetingData.isLocalUser(combUser.getCombUserUniqueKey());
        refreshSelectedUserNetStatus(MeetingBusinessUtil.getNetworkStatusLevelResId(netUser.getNetworkState(), hasVideoView),
                MeetingBusinessUtil.getNetworkStatusLevelTxt(netUser.getNetworkState(), isLocal));
    }

    private void setVisible(boolean visible) {
        if (rootView != null) {
            rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The unjoined user is not used; the bar only hides.
     */
    @Override
    public void enterUnJoinMemberBigView(MeetingUnjoinedUser unjoinedUser) {
        setVisible(false);
    }

    @Override
    public void enterSelectedUserView() {
        setVisible(true);
    }

    @Override
    public void enterUnjoinedUserView() {
        setVisible(false);
    }

    @Override
    public void enterGridView() {
        setVisible(false);
    }

    @Override
    public void enterDocShareView() {
        setVisible(false);
    }

    @Override
    public void enterScreenShareView() {
        setVisible(false);
    }
}
