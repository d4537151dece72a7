/*
 * Shows a user's picture and name on the lowest layer of the big user view, taking MeetingUserBase
 * so that both a joined CombUser and a MeetingUnjoinedUser can be drawn.
 * updateSelectedUserFullscreenView only fills picture and name; whether the layer shows is decided
 * by the enter calls.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.meeting.webbridge.WebMeetingBridge;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base.MeetingBodyChildBaseView;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;

/**
 * Avatar and name of the selected (or unjoined) user, large, under the big video. Hidden in grid
 * and share views.
 */
public class UserIconBigView extends MeetingBodyChildBaseView {
    private ImageView ivAvatar;
    private TextView tvName;

    public UserIconBigView(Context context, FrameLayout rootView) {
        super(context, rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.meetingsdk_body_user_icon_big;
    }

    /**
     * super.initViews() runs first, so whatever the base sets up in rootView is in place before
     * the lookups; with no rootView the fields stay null.
     */
    @Override
    public void initViews() {
        super.initViews();
        if (rootView == null) {
            return;
        }
        ivAvatar = rootView.findViewById(R.id.item_iv_image);
        tvName = rootView.findViewById(R.id.item_tv_name);
    }

    /**
     * GONE rather than INVISIBLE, so the avatar gives up its layout space; the name is left as it
     * is.
     */
    public void setIvAvatarVisible(boolean visible) {
        if (ivAvatar != null) {
            ivAvatar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A null user leaves the previous picture and name in place. The default icon that
     * MeetingBusinessUtil picks for this user is passed to the image loader together with the
     * picture URL.
     */
    private void showUser(MeetingUserBase user) {
        if (rootView == null || user == null) {
            return;
        }
        WebMeetingBridge.loadImage(user.getPictureUrl(), ivAvatar, MeetingBusinessUtil.getDefaultUserIcon(user));
        tvName.setText(user.getName());
    }

    private void setVisible(boolean visible) {
        if (rootView != null) {
            rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void updateSelectedUserFullscreenView(IMeetingEngine meetingEngine, CombUser combUser, MeetingData meetingData, boolean hasVideoView) {
        showUser(combUser);
    }

    /**
     * The only data call that also shows the layer: the unjoined user is drawn first, then made
     * visible.
     */
    @Override
    public void enterUnJoinMemberBigView(MeetingUnjoinedUser unjoinedUser) {
        showUser(unjoinedUser);
        setVisible(true);
    }

    @Override
    public void enterSelectedUserView() {
        setVisible(true);
    }

    @Override
    public void enterUnjoinedUserView() {
        setVisible(true);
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

    /**
     * When not transparent, the layer is filled with opaque black, covering whatever lies behind
     * it.
     */
    @Override
    public void setRootBackgroundTransparent(boolean isTransparent) {
        if (rootView != null) {
            rootView.setBackgroundColor(isTransparent ? Color.TRANSPARENT : Color.BLACK);
        }
    }
}
