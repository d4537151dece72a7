/*
 * Dialog fragment that loads a web file-picker page and turns the picked file into a booking
 * attachment for the caller. On a resume with no web view yet, it resolves the page URL, runs the
 * web verification and builds the web view only if that succeeds. The page reports a pick through
 * fileSelected, which copies the file fields into a MeetingBookingFileBean and optionally adds
 * share-link data fetched from the server. It then passes the bean to FileSelectCallback and
 * dismisses. Most other WebViewInterface calls are empty here; a few forward strings or results
 * through WebViewCallbackHelper.
 */
package cn.norvavio.yun.meetingsdk.common.fileselect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.privatization.UrlUtil;
import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingbase.common.WebVerifyUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.MeetingFileUtils;
import cn.norvavio.yun.meetingbase.widget.webview.MeetingWebViewTool;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.ErrorCodeLogger;
import cn.norvavio.yun.meetingsdk.app.ExceptionLogger;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.bean.MeetingBookingFileBean;
import cn.norvavio.yun.meetingsdk.bean.MeetingContactBean;
import cn.norvavio.yun.meetingsdk.bean.MeetingFileBean;
import cn.norvavio.yun.meetingsdk.bean.MeetingFileShareBean;
import cn.norvavio.yun.meetingsdk.bean.TvJoinResult;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.util.MeetingAppUtil;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.web.js.MeetingJSInterface;
import cn.norvavio.yun.meetingsdk.web.webview.WebViewCallbackHelper;
import cn.norvavio.yun.meetingsdk.web.webview.WebViewInterface;
import cn.norvavio.yun.meetingsdk.web.webview.WebViewModel;
import cn.norvavio.yun.meetingsdk.widget.MeetingDialogFragment2;

import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder;

/**
 * 会议文件选择
 */
public class MeetingFileSelectDialog extends MeetingDialogFragment2 implements WebViewInterface {

    /**
     * Null until web verification succeeds in onResume. Its null state decides whether onResume
     * tries to build the page again, and onDestroy clears it.
     */
    public MeetingWebViewTool webViewTool;
    /**
     * Read only when onResume builds the web view; when null or empty, the default selector entry
     * URL is loaded instead.
     */
    public String customUrl;
    /**
     * Receives the finished bean on every completed pick, whether the share-link request succeeds
     * or fails.
     */
    public FileSelectCallback fileSelectCallback;
    public WebViewModel webViewModel;
    public FrameLayout webContainer;
    public View contentView;
    /**
     * Decides at pick time whether a share-link request is made before the callback runs;
     * disableShareLink turns it off.
     */
    public boolean needShareLink = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an activity the view model stays null, and the JS interface built later gets a
        // null callback.
        if (getActivity() != null) {
            webViewModel = new WebViewModel(getActivity().getApplication());
            webViewModel.init(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent; the frame found below is where the web view is added later.
        contentView = inflater.inflate(MeetingSdkResources.layout.meetingsdk_file_select_dialog, null);
        webContainer = contentView.findViewById(MeetingSdkResources.id.fl_web);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the web view only if verification ever succeeded and one was built.
        if (webViewTool != null) {
            webViewTool.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A failed verification leaves webViewTool null, so the next resume tries again; once
        // built, later resumes only log.
        if (webViewTool == null) {
            LogUtil.d(MeetingFileSelectDialog.class.getSimpleName(), "onResume | meetingWebViewTool == null");
            String cookieString = MeetingSDKApp.getInstance().getMeetingUA();
            String wpsSid = MeetingSDKApp.getInstance().getWpsSid();

            // A custom URL wins when set. Otherwise the "$entry(meeting)$" placeholder path is
            // expanded by EntryUrlBuilder.
            String url = TextUtils.isEmpty(customUrl) ?
                    EntryUrlBuilder.build("$entry(meeting)$/meeting/m/file/selector") : customUrl;

            // The filtered URL is the one both checked by verification and loaded.
            url = UrlUtil.filter3rd(url);

            final String finalUrl = url;
            // The verification result arrives in this callback; the web view is built only when it
            // is true, and nothing happens on false.
            WebVerifyUtil.getInstance().showWebVerifyIfNeed(getActivity(), finalUrl, (result, errorView) -> {
                LogUtil.d(MeetingFileSelectDialog.class.getSimpleName(), "showWebVerifyIfNeed | result = " + result);
                if (result) {
                    webViewTool = new MeetingWebViewTool(getActivity(), true)
                            .setWpsSid(wpsSid)
                            .setChannel(MeetingAppUtil.getChannel())
                            .setMeetingUA(MeetingBusinessUtil.genMeetingUA(getContext(), cookieString))
                            .setJsInterface(new MeetingJSInterface(webViewModel != null ?
                                    webViewModel.getMeetingJSCallback() : null))
                            .setWebViewContainer(webContainer)
                            .setWebViewHandler(new WebViewEventHandler())
                            .setClickCallback(new DismissClickCallback(MeetingFileSelectDialog.this))
                            .build(false);
                    // Loading starts right after build, with the same URL that passed
                    // verification.
                    webViewTool.showWebView(finalUrl);

                }
            });

        } else {
            LogUtil.d(MeetingFileSelectDialog.class.getSimpleName(), "onResume | meetingWebViewTool != null");
        }
    }

    @Override
    public void openUrl(String url, boolean isMultiWindow) {
        // Forwards the URL and the multi-window flag through the shared callback helper.
        WebViewCallbackHelper.sendStringWithFlag(this, url, isMultiWindow);
    }

    /**
     * Like the other empty overrides below, this makes the page's request a no-op inside this
     * dialog.
     */
    @Override
    public void logout() {

    }

    @Override
    public void tvJoinResult(TvJoinResult bean) {
        WebViewCallbackHelper.sendTvJoinResult(this, bean);
    }

    @Override
    public void scanCode() {

    }

    @Override
    public void callBackMeetingSetting(String meetingSetting) {

    }

    @Override
    public void openPrivilegeDialog(String jsonStr) {
        // The JSON string is forwarded unchanged.
        WebViewCallbackHelper.sendString(this, jsonStr);
    }


    @Override
    public void webLog(String msg) {
    }

    @Override
    public void singleShare(ShareLinkBean shareLinkBean) {

    }

    @Override
    public void openRecordList() {

    }

    @Override
    public void openRecordingView(String jsonData) {

    }

    @Override
    public void openMeetingDetail(String jsonStr) {

    }

    @Override
    public void appAuthFinish() {

    }

    @Override
    public boolean checkThirdAppInstalled(String channel) {
        // Reports every channel as not installed.
        return false;
    }

    @Override
    public void memberSelect(MeetingContactBean contactInfo) {

    }

    @Override
    public void fullScreen(boolean fullScreen) {

    }


    @Override
    public void fileSelected(MeetingFileBean meetingFileBean) {
        try {
            LogUtil.d(MeetingFileSelectDialog.class.getSimpleName(), "fileSelected | meetingFileBean is "
                    + meetingFileBean);
            // A null bean, or one without data, returns without calling the callback or
            // dismissing, so the dialog stays open.
            if (meetingFileBean == null) {
                return;
            }
            if (meetingFileBean.data != null) {
                MeetingBookingFileBean bookingFileBean = new MeetingBookingFileBean();
                bookingFileBean.fileName = meetingFileBean.data.fileName;
                // The numeric type is turned into a string; a successful share-link response can
                // overwrite it with the server's ftype.
                bookingFileBean.fileType = meetingFileBean.data.fileType + "";
                bookingFileBean.attachmentType = 0;
                // The display type comes from the file name's extension rather than from fileType.
                bookingFileBean.type = MeetingFileUtils.getFileTypeByName(meetingFileBean.data.fileName);
                bookingFileBean.wpsFileId = meetingFileBean.data.fileID;
                // Without fileData, the size and group id keep the bean's default values.
                if (meetingFileBean.data.fileData != null) {
                    bookingFileBean.fileSize = meetingFileBean.data.fileData.size;
                    bookingFileBean.wpsGroupId = meetingFileBean.data.fileData.groupid;
                }

                // 按需获取文件分享链接
                if (needShareLink) {
                    // Asynchronous request: success and failure both deliver the bean and dismiss,
                    // so a failed link lookup still completes the pick, only without linkPc or
                    // shareSid.
                    ApiServer.getInstance().getFileShareLink(bookingFileBean.wpsFileId + "",
                            new HttpCallback<MeetingFileShareBean>() {
                                @Override
                                public void onSucceed(int requestCode, MeetingFileShareBean response) {
                                    super.onSucceed(requestCode, response);
                                    StringBuilderLogger.log(new StringBuilder("fileSelected | response is "),
                                            response == null ? "null" : response.toString(),
                                            MeetingFileSelectDialog.class.getSimpleName());
                                    if (response != null) {
                                        if (response.fileinfo != null) {
                                            // Each part of the response is optional and is copied
                                            // only when present.
                                            bookingFileBean.fileType = response.fileinfo.ftype;
                                        }
                                        if (response.linkinfo != null) {
                                            String link = response.linkinfo.link_url;
                                            if (!TextUtils.isEmpty(link)) {
                                                link = link.replace("https://kdocs.cn", "$entry(kdocs)$");
                                                link = EntryUrlBuilder.build(link);
                                            }
                                            // Assigned even when the link is null or empty, in
                                            // which case it is stored unchanged.
                                            bookingFileBean.linkPc = link;
                                        }
                                        if (response.link != null) {
                                            bookingFileBean.shareSid = response.link.sid;
                                        }
                                    }
                                    if (fileSelectCallback != null) {
                                        fileSelectCallback.onFileSelected(bookingFileBean);
                                    }
                                    // The dialog is dismissed only after the callback has received
                                    // the bean.
                                    dismiss();
                                }

                                @Override
                                public void onFailed(int requestCode, int responseCode, String msg) {
                                    super.onFailed(requestCode, responseCode, msg);
                                    ErrorCodeLogger.log("fileSelected | onFailed errorCode is ", responseCode,
                                            " , errorMsg is ", msg, MeetingFileSelectDialog.class.getSimpleName());
                                    if (fileSelectCallback != null) {
                                        // Same bean as on success, but with only the fields copied
                                        // from the picked file.
                                        fileSelectCallback.onFileSelected(bookingFileBean);
                                    }
                                    dismiss();
                                }
                            });
                } else {
                    // With share links disabled, the callback and dismiss happen at once, without
                    // a request.
                    if (fileSelectCallback != null) {
                        fileSelectCallback.onFileSelected(bookingFileBean);
                    }
                    dismiss();
                }
            }
        } catch (Exception e) {

            // Exceptions thrown while building the bean or starting the request are logged and
            // swallowed; the dialog then stays open.
            ExceptionLogger.logException(e, new StringBuilder("fileSelected have exception is "),
                    MeetingFileSelectDialog.class.getSimpleName());
        }
    }


    @Override
    public void showToast(String msg, int type) {
    }

    @Override
    public void setStatusBarColor(String color, boolean isDarkMode) {

    }

    @Override
    public void setStatusBarVisible(boolean visible) {

    }

    @Override
    public void setTopBarVisible(boolean visible) {

    }

    @Override
    public void evaluateJavascript(String value) {

    }

    @Override
    public void setScreenOrientation(int orientation) {

    }

    @Override
    public void fileLoaded() {

    }

    /**
     * Set before a pick arrives; with no callback, a pick only dismisses the dialog.
     */
    public void setFileSelectCallback(FileSelectCallback fileSelectCallback) {
        this.fileSelectCallback = fileSelectCallback;
    }

    /**
     * Takes effect only if set before the web view is first built in onResume.
     */
    public void setCustomUrl(String customUrl) {
        this.customUrl = customUrl;
    }

    /**
     * 不需要分享链接
     */
    public void disableShareLink() {
        // Read when a file is picked, so it must be called before that.
        needShareLink = false;
    }

    /** Page history first, then dismiss. */
    @Override
    public void goBack() {
        // Steps back through the page history while there is any; otherwise, or before the web
        // view exists, the dialog is dismissed.
        if (webViewTool != null && webViewTool.canGoBack()) {
            webViewTool.goBack();
        } else {
            dismiss();
        }
    }

    /** Web view callbacks of the file page only log. */
    static final class WebViewEventHandler implements MeetingWebViewTool.WebViewHandler {
        /**
         * Shares the dialog's simple class name, so these logs read as the dialog's own.
         */
        private static final String TAG = MeetingFileSelectDialog.class.getSimpleName();

        @Override
        public void onPageFinished(MeetingWebViewTool webview, String url) {
            LogUtil.i(TAG, "onPageFinished | url = " + url);
        }

        @Override
        public void onPageStarted(String url) {
            LogUtil.i(TAG, "onPageStarted | url = " + url);
        }

        @Override
        public void onReceivedError(MeetingWebViewTool webview, int errorCode, String description, String failingUrl) {
            LogUtil.e(TAG, "onReceivedError:errorCode=" + errorCode + ",description=" + description + ",failingUrl=" + failingUrl);
        }

        @Override
        public void onReceivedTitle(String title) {
            LogUtil.d(TAG, "onReceivedTitle:title=" + title);
        }

        @Override
        public void onProgressChanged(int newProgress) {
            LogUtil.d(TAG, "onProgressChanged");
        }
    }

    /**
     * Implemented by the caller to receive the bean built from the picked file.
     */
    public interface FileSelectCallback {
        void onFileSelected(MeetingBookingFileBean fileBean);
    }
}
