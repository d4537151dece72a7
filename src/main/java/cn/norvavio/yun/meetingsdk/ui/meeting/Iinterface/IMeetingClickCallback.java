package cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface;

import android.view.View;

/** Clicks of the meeting's top and bottom bars and panels, handled by the engine. */
public interface IMeetingClickCallback {
    void enterContentShareItem();

    void onClickBackBtn();

    void onTopBackBtnClick();

    void onClickCameraBtn();

    void onClickMicPhoneBtn();

    void onClickSpeakerBtn();

    void onClickSwitchCamera();

    void switchAudioRoute(int route);

    void onClickCopyAccessCode();

    void onClickMeetingMinimized();

    void onClickOverMeetingBtn();

    void onClickScanTv();

    void onClickShare(String shareType);

    void onClickShareDoc();

    /** @return true when the screen-share button is to be disabled while the share starts. */
    boolean onClickShareScreen();

    void onClickShareWhiteboard();

    void onClickShowMeetingSharePanel();

    void onClickShowSummaryPopPanel(View anchor);
}
