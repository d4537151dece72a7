/*
 * Defines the contract for a child view inside a meeting screen. Callers can switch its layout
 * (grid, screen share, document share, single speaker, selected users, unjoined users), push local
 * audio, video, network and TV device state into it, and ask whether it consumes a back press. It
 * inherits event delivery, a typed callback and meeting lifecycle calls from IMeetingView.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view;

import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingGetInfoResponse;

public interface IMeetingChildView<C> extends IMeetingView<C> {

    void clearHistory();

    void clearView();

    void enterDocShareView();

    void enterGridView();

    void enterScreenShareView();

    void enterSelectedUserView();

    void enterSingleSpeakerView();

    void enterUnjoinedUserView();

    boolean handleBack();

    void notifyLocalAudioVolumeChanged(int volume);

    void notifyMeetingInfoUpdate(MeetingGetInfoResponse.Meeting meeting, boolean refreshMeeting);

    boolean onFragmentBackPressed();

    void screenShareSwitchStatus(boolean isOpen);

    void setSpeakerphoneStatus(int on);

    void setTvLinkTips();

    void updateLocalAudioStatus(int status);

    void updateLocalShareScreenView();

    void updateLocalVideoStatus(int status);

    void updateNetworkConnected(boolean state);

    void updateTvAudioDeviceTagStatus(boolean state);

    void updateTvCameraDeviceTagStatus(boolean state);

    void fullScreenMeetingView(boolean isFullScreen);

    void setGridTopMargin(int topMargin);
}
