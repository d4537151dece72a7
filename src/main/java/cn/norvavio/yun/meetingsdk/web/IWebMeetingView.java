/*
 * View contract for the web meeting screen, extending IMeetingView with IMeetingMainViewCallBack
 * as its callback type. It gathers what other code asks of the screen: closing and going back, and
 * showing panels, dialogs, tips and network status. It also covers switching full screen and
 * orientation for screen share, documents and video, reporting layout (portrait mode, margins,
 * layout mode) and receiving RTC warnings and remaining meeting time. WebMeetingViewHelper
 * supplies fixed fallbacks for some members.
 */
package cn.norvavio.yun.meetingsdk.web;

import android.view.View;

import cn.norvavio.yun.meetingbase.bean.IdName;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.view.MeetingWebViewTool;
import cn.norvavio.yun.meetingsdk.bean.RemoteAVOptBean;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.IMeetingView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainViewCallBack;

import java.util.List;

public interface IWebMeetingView extends IMeetingView<IMeetingMainViewCallBack> {
    MeetingWebViewTool.WebViewHandler getWebViewHandler();

    void meetingClose();

    void closePage();

    void onClickShowSummaryPopPanel(View view);

    void exitMeeting();

    void onClickShowMeetingSharePanel();

    void showEnterTip(String tip);

    void setStatusBarVisible(boolean show);

    void setStatusBarColor(String color, boolean lightMode);

    void postOrientationMode(int orientation);

    void notifyWPPShareModeChange(int shareType);

    void notifyPDFShareModeChange(int fileType, int type);

    void uploadAllLogFiles();

    /**
     * Redeclared from IMeetingView with the same signature, so one implementation satisfies both
     * interfaces.
     */
    @Override
    void notifyEvent(int event, Object object);

    void screenShareFullscreen(boolean fullscreen);

    void docFullscreen(boolean fullscreen);

    void videoFullscreen(boolean fullscreen);

    boolean onClickShareScreen();

    void autoSetLandScape();

    void shareBarVisibleChange(boolean isVisible);

    void showExistErrorView(String message, String buttonText);

    void closeRtcSwitchDialog(String type);

    void updateMeetingWarningHint(String hint);

    /**
     * code here is the same value that WebMeetingViewHelper.showNetStatus names qosEventCode.
     */
    void hideNetStatus(int code);

    void showNetStatus(int code);

    void showRTCDeviceLocalDialog(int mediaType);

    void showDeviceOfflineConnectToast(String deviceName);

    void showWarnHowling();

    /**
     * The name starts with an upper-case letter and must be called exactly as spelled.
     */
    void ShowOverMemberNumControlPanel(List<IdName> top3IdNames);

    void topAndDownViewAnim(boolean show);

    void setSystemUILandFullScreen();

    void fullScreenMeetingView(boolean fullScreen);

    void goBack();

    void showMuteAllDialog();

    void setMeetingLeaveViewVisible(boolean visible);

    void hideMeetingView();

    void showMeetingView();

    void openWhiteboardFragment();

    void setPadScreenLandscape(boolean padLandscape);

    void onClickInviteShare();

    void onClickShareDoc();

    void onClickBackBtn();

    void onTopBackBtnClick();

    void handleFoldScreenEvent();

    boolean isPortraitLayoutMode();

    boolean isFullScreen();

    int getViewLayoutMode();

    void onClickMeetingMinimized();

    void setChatBubbleViewVisible(boolean visible);

    /**
     * Orientation can be set as a landscape flag here or as an int in the next method;
     * postOrientationMode and setPadScreenLandscape are separate paths.
     */
    void setScreenLandscape(boolean landscape);
    void setScreenOrientation(int orientation);

    int getTopMargin();

    int getBottomMargin();

    void resetFullScreenHandler();

    void rtcWarning(int warningCode);

    void handleRTCUserSwitchNotification(RemoteAVOptBean remoteAVOptBean);

    /**
     * A long value; this interface does not fix its unit.
     */
    void notifyMeetingRemainingTime(long remainingTime);

    void mediaSwitchConfigCompleted();
}
