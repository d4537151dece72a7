/*
 * Serves as the WebViewInterface for the silent web view. SilentIsvLoadTask binds a WebViewModel
 * to the single InstanceHolder instance and stores that model and the tool on its fields, next to
 * the fixed handler. Of the page callbacks, openPrivilegeDialog, tvJoinResult and openUrl forward
 * to WebViewCallbackHelper with this manager. checkThirdAppInstalled always answers false, and
 * every other callback does nothing.
 */
package isv;

import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingbase.widget.webview.MeetingWebViewTool;
import cn.norvavio.yun.meetingsdk.bean.MeetingContactBean;
import cn.norvavio.yun.meetingsdk.bean.MeetingFileBean;
import cn.norvavio.yun.meetingsdk.bean.TvJoinResult;
import cn.norvavio.yun.meetingsdk.web.webview.WebViewCallbackHelper;
import cn.norvavio.yun.meetingsdk.web.webview.WebViewInterface;
import cn.norvavio.yun.meetingsdk.web.webview.WebViewModel;

public final class SilentIsvWebManager implements WebViewInterface {

    /**
     * Replaced on each load and set to null by the delayed cleanup, so null means no load is live.
     */
    public WebViewModel webViewModel;
    /**
     * One handler instance is reused for every web view tool built on this manager.
     */
    public final SilentWebViewHandler webViewHandler = new SilentWebViewHandler();
    /**
     * Compared by identity in the delayed cleanup to decide whether a newer load has replaced it.
     */
    public MeetingWebViewTool webViewTool;

    public static final class InstanceHolder {
        public static final SilentIsvWebManager instance = new SilentIsvWebManager();
    }

    @Override
    public void setScreenOrientation(int orientation) {

    }

    @Override
    public void openRecordList() {

    }

    @Override
    public void scanCode() {

    }

    @Override
    public void memberSelect(MeetingContactBean meetingContactBean) {

    }

    @Override
    public void fileSelected(MeetingFileBean f) {

    }

    @Override
    public void setStatusBarVisible(boolean isStatusBarVisible) {

    }

    @Override
    public void setStatusBarColor(String color, boolean isTransparent) {

    }

    @Override
    public boolean checkThirdAppInstalled(String packageName) {
        // Reports every package as absent to the page.
        return false;
    }

    @Override
    public void appAuthFinish() {

    }

    @Override
    public void setTopBarVisible(boolean isVisible) {

    }

    @Override
    public void fileLoaded() {

    }

    @Override
    public void openRecordingView(String shareUrl) {

    }

    @Override
    public void goBack() {

    }

    @Override
    public void callBackMeetingSetting(String type) {

    }

    @Override
    public void singleShare(ShareLinkBean shareLinkBean) {

    }

    @Override
    public void openPrivilegeDialog(String s) {
        WebViewCallbackHelper.sendString(this, s);
    }

    @Override
    public void tvJoinResult(TvJoinResult tvJoinResult) {
        WebViewCallbackHelper.sendTvJoinResult(this, tvJoinResult);
    }

    @Override
    public void evaluateJavascript(String script) {

    }

    @Override
    public void webLog(String log) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void fullScreen(boolean isFullScreen) {

    }

    @Override
    public void openMeetingDetail(String shareLink) {

    }

    @Override
    public void openUrl(String url, boolean newTask) {
        // The newTask flag is passed through unchanged.
        WebViewCallbackHelper.sendStringWithFlag(this, url, newTask);
    }

    @Override
    public void showToast(String text, int length) {

    }
}
