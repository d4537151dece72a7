/*
 * Declares the calls the meeting engine makes into the hosting screen. They switch between grid,
 * speaker, screen-share and document views, push audio, video, network and member-count updates,
 * run JavaScript in the page, and show toasts, dialogs and status-bar changes. Most methods only
 * push and return nothing. A few return answers to the engine, such as whether an app is
 * installed, whether sharing is open, the network state, the battery level, the full-screen state
 * and the web view handler.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin;

import android.app.Service;

import cn.norvavio.yun.meetingbase.bean.IdName;
import cn.norvavio.yun.meetingsdk.bean.RemoteAVOptBean;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingGetInfoResponse;
import cn.norvavio.yun.meetingsdk.ui.dialog.MeetingCommonDialog;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.view.MeetingWebViewTool;

import java.util.List;

/**
 * description 事件下发的接口
 */
public interface IMeetingEngineDispatcher {

    void showMeetingView();

    void hideMeetingView();

    boolean checkThirdAppInstalled(String packageName);

    void updateHostChangePanel();

    void showShareStatusBar(boolean show);

    void enterScreenShareView();

    /**
     * @param sync true：同步文档时调用
     *             false: 取消同步文档时调用
     */
    void notifyFileDisplaySync(boolean sync);

    void enterDocShareView();

    void enterGridView();

    /**
     * The ByType variants carry a user type along with the status, while the pair below take only
     * the status value.
     */
    void updateLocalVideoStatusByType(int userType, int videoStatus);

    void updateLocalAudioStatusByType(int userType, int audioStatus);

    void updateLocalVideoStatus(int videoStatus);

    void updateLocalAudioStatus(int audioStatus);

    void notifyMeetingInfoUpdate(MeetingGetInfoResponse.Meeting meeting);

    // 改变grid宫格布局中的某一个item
    void refreshGridItem(boolean isAllUpdate);

    // 滚动到未加入会议列表
    void enterUnjoinedUserView();

    void updateMemberCountView(int jointCount, int totalJoinCount);

    void showEnterTip(String toastContent);

    // 显示错误的视图界面
    void showExistErrorView(String title, String subTitle);

    void enterSelectedUserView();

    void enterSingleSpeakerView();

    void notifyWPPShareModeChange(int mode);

    void scanCode();
    void logout();

    void notifyPDFShareModeChange(int firstPage, int otherPage);

    /**
     * Video, documents and screen share each have their own full-screen switch; isFullScreen below
     * reads the state back.
     */
    void videoFullscreen(boolean isFullscreen);

    void docFullscreen(boolean fullscreen);

    void screenShareFullscreen(boolean isFullscreen);

    void shareBarVisibleChange(boolean visible);

    void resetFullScreenHandler();

    /**
     * 清除webview的历史记录
     */
    void clearHistory();

    /**
     * Takes the script as a single string; nothing comes back through this signature.
     */
    void evaluateJavascript(String script);

    // 允许使用屏幕方向
    void setScreenOrientation(int orientation);

    /**
     * A query method: it returns state to the engine instead of pushing an update.
     */
    boolean isShareOpened();

    /**
     * colorHex holds the colour as text, and isDarkIcon picks dark or light status-bar icons.
     */
    void setStatusBarColor(String colorHex, boolean isDarkIcon);

    void setStatusBarVisible(boolean visible);

    void screenShareSwitchStatus(boolean checked);

    /**
     * Items arrive as IdName pairs and the method returns nothing, so the chosen item cannot come
     * back through this call.
     */
    void showSelectItemsDialog(List<IdName> items);

    void goBack();

    void topAndDownViewAnim(boolean isShow);

    /**
     * 通知显示当前网络状态
     */
    void updateNetworkConnected(boolean isConnected);

    void autoSetLandScape();

    boolean isNetConnected();

    void closePage();

    void setSpeakerphoneStatus(int status);

    /**
     * Takes the Android Service to run in the foreground and reports through its boolean whether
     * that worked.
     */
    boolean startForeground(Service service);

    /**
     * 复制到剪贴板
     */
    void copyToClipboard(String shareText);

    int getBattery();

    void showWarnHowling();

    /**
     * Returns the directory of the RTC native libraries as a String path.
     */
    String getRtcNativeLibraryDir();

    /**
     * 开始会议
     */
    void startMeeting();

    /**
     * 开始新会议
     */
    void createMeeting();

    /**
     * 加入会议
     */
    void joinMeeting();

    /**
     * 开始指定会议号的会议
     */
    void startMeeting(String meetingNumber);

    /**
     * 通知会议时间
     */
    void notifyMeetingRemainingTime(long secondsFree);

    /**
     * 更新云会议警告信息
     */
    void updateMeetingWarningHint(String desc);

    /**
     * 会议结束，清理释放资源
     */
    void meetingClose();

    /**
     * 销毁meeting的view资源
     */
    void viewClear();

    /**
     * 显示返回退出按钮
     */
    void setMeetingLeaveViewVisible(boolean visible);

    /**
     * 设置横屏
     */
    void setScreenLandscape(boolean isLand);

    /**
     * 处理RTCUserSwitchNotification
     */
    void handleRTCUserSwitchNotification(RemoteAVOptBean notification);

    /**
     * RTC Warning
     */
    void rtcWarning(int id);

    void setTvLinkTips();

    void setSystemUILandFullScreen();

    void wordSelected(MeetingGetInfoResponse.MeetingFile meetingFile);

    void uploadAllLogFiles();

    void updateDocTimeView(String fileId);

    /**
     * routing carries the new audio route as an int code.
     */
    void notifyAudioRouteChanged(int routing);

    void notifyReJoinChannel();

    void notifyLocalAudioVolumeChanged(int volume);

    /**
     * type says which permission check finished, and allGranted is true only when every requested
     * permission was granted.
     */
    void notifyCheckPermissionResult(int type, boolean allGranted);

    void notifyLocalAudioStatusChange();

    void setChatBubbleViewVisible(boolean v);

    /**
     * 返回webviewhandler，进行统一处理
     */
    MeetingWebViewTool.WebViewHandler getWebViewHandler();

    boolean isFullScreen();

    void showToast(String message, int duration);

    /**
     * The tag travels with the dialog, and taps come back through the MeetingCommonDialogListener,
     * not a return value.
     */
    void showCommonDialog(String title,
                          String content, String sureText, String cancleText,
                          MeetingCommonDialog.MeetingCommonDialogListener listener,
                          String tag);
}
