package cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * What the meeting's fragments and panels ask of the engine: show, hide and close the panel
 * fragments, and a few calls they share (hang-up message, avatars, remote audio).
 */
public interface IMeetingFragmentCallback {
    boolean isShowFragment(String tag);

    void dismissSharePanel();

    void closeCoverMeetingPageFragment();

    void closeAllPanelFragment();

    void hideAllPanelFragment();

    void sendMeetingHangupCancelMsg();

    void showControlFragment();

    void showVpControlFragment();

    void showSettingFragment();

    void showMeetingInfoFragment();

    void showUserListFragment();

    void showUserListFragment(int tab);

    void showOnlyUserListFragment();

    void showChatRoomFragment();

    void showFragment(String tag, Fragment fragment);

    void dismissFragment(String tag);

    void showDocPermissionFragment();

    void showShareChooseFragment();

    boolean isChatOver();

    void loadImage(String avatar, ImageView ivUserAvatar, int avatarSize);

    void muteUserRemoteAudioStream(int uid, boolean muted);
}
