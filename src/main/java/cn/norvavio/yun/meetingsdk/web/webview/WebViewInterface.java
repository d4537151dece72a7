/*
 * Actions a screen hosting the meeting web page performs on the page's behalf: WebViewModel's
 * operation interface forwards the page's requests to these methods, but only while it can still
 * reach the implementing screen.
 */
package cn.norvavio.yun.meetingsdk.web.webview;

import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingsdk.bean.MeetingContactBean;
import cn.norvavio.yun.meetingsdk.bean.MeetingFileBean;
import cn.norvavio.yun.meetingsdk.bean.TvJoinResult;

public interface WebViewInterface {
    void logout();

    void showToast(String text, int duration);

    void goBack();

    void fullScreen(boolean value);

    void openUrl(String url, boolean needClose);

    void openPrivilegeDialog(String params);

    /**
     * The model reports false to the page when the screen can no longer be reached.
     */
    boolean checkThirdAppInstalled(String params);

    void appAuthFinish();

    void webLog(String text);

    void openRecordingView(String params);

    void openRecordList();

    void setStatusBarVisible(boolean value);

    void scanCode();

    void singleShare(ShareLinkBean shareLinkBean);

    void setTopBarVisible(boolean b);

    void openMeetingDetail(String params);

    void tvJoinResult(TvJoinResult tvJoinResult);

    void callBackMeetingSetting(String s);

    void evaluateJavascript(String script);

    void fileLoaded();

    void fileSelected(MeetingFileBean bean);

    void memberSelect(MeetingContactBean contactBean);

    /**
     * Receives ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE or SCREEN_ORIENTATION_PORTRAIT as mapped
     * by the model, not the page's own code.
     */
    void setScreenOrientation(int screentType);

    void setStatusBarColor(String color, boolean immersive);
}
