/*
 * Shows a scanned TV-login page full-screen in an embedded web view and lets that page get auth
 * codes from the host app. The URL comes from the ScanBean and is rewritten for the older
 * protocol. The page calls back through a JavaScript object registered as ScanLoginApi, which can
 * close the dialog or request a code for a challenge. Code requests run on a ThreadManager worker,
 * ask the app listener for a code, and hand it to the page by evaluating the page's named callback
 * in the web view.
 */
package cn.norvavio.yun.meetingsdk.ui.tv;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import cn.norvavio.yun.meeting.common.bean.server.meetingroom.MeetingRoomDeviceInfo;
import cn.norvavio.yun.meetingbase.bean.auth.AuthorizeData;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.base.MeetingPadDialogFragment;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.widget.webview.MeetingWebViewTool;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.StringPairLogger;
import cn.norvavio.yun.meetingsdk.multidevice.scan.ScanBean;
import cn.norvavio.yun.meetingsdk.multidevice.scan.TVScanEventHandler;
import cn.norvavio.yun.meetingsdk.util.MeetingAppUtil;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class TVScanLoginWebDialog extends MeetingPadDialogFragment {
    /**
     * Supplies the URL and protocol; the no-arg constructor leaves it null, and then getUrl
     * returns an empty string.
     */
    private ScanBean scanBean;
    private View mRootView;
    private FrameLayout mWebContainer;
    public static final String TAG = "TVScanLoginWebDialog";
    /**
     * Set in initWebView before the page loads, and used later by JSApi to run page callbacks.
     */
    private MeetingWebViewTool mMeetingWebViewTool;

    public TVScanLoginWebDialog(ScanBean scanBean, MeetingRoomDeviceInfo companyMeetingRoomInfo) {
        this.scanBean = scanBean;
    }

    public TVScanLoginWebDialog() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.meetingsdk_dialog_tv_login_web, null, false);
        initView();
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The login page fills the screen: the base dialog never sizes its window, which would
        // otherwise wrap the back arrow and leave the web page no room.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void initView() {
        if (null == mRootView) {
            return;
        }
        mWebContainer = mRootView.findViewById(R.id.fl_web_container);
        View backView = mRootView.findViewById(R.id.iv_back);
        backView.setOnClickListener(view -> dismissAllowingStateLoss());
        initWebView();
    }

    private void initWebView() {
            // Without the container from the inflated layout there is nowhere to attach the web
            // view.
            if (mWebContainer == null) {
                return;
            }

            LogUtil.d(TAG, "initWebView: url = ");

            String ua = MeetingSDKApp.getInstance().getMeetingUA();
            String wpsSid = MeetingSDKApp.getInstance().getWpsSid();
            HashMap<String, Object> jsInterfaceMap = new HashMap<>();
            // Registered as ScanLoginApi, the name page scripts use to call goBack and
            // grantAuthorizeCode.
            jsInterfaceMap.put("ScanLoginApi", new JSApi());

            // The tool carries the current session id, the channel and a UA built from the SDK's
            // base UA, and attaches its web view to mWebContainer.
            mMeetingWebViewTool = new MeetingWebViewTool(getActivity(), false, true, true)
                    .setWpsSid(wpsSid)
                    .setChannel(MeetingAppUtil.getChannel())
                    .setMeetingUA(MeetingBusinessUtil.genMeetingUA(getContext(), ua))
                    .setJsInterfaceMap(jsInterfaceMap)
                    .setWebViewContainer(mWebContainer)
                    .build(false);
            mMeetingWebViewTool.showWebView(getUrl());

    }

    private String getUrl() {
        if (null == scanBean) {
            LogUtil.e(TAG, "getUrl: scanBean is null");
            return "";
        }
        String originalUrl = scanBean.originalUrl;
        if (null == originalUrl || originalUrl.isEmpty()) {
            LogUtil.e(TAG, "getUrl: originalUrl is null or empty");
            return "";
        }
        LogUtil.d(TAG, "getUrl: originalUrl = " + originalUrl);
        // Older-protocol links get every app_link replaced with meeting/m/qr, so a path ending
        // /app_link?x=1 becomes /meeting/m/qr?x=1; new-prefix links load unchanged.
        if (!TextUtils.equals(scanBean.protocol, TVScanEventHandler.FLAG_SCAN_TV_LOGIN_NEW_PREFIX)) {
            originalUrl = originalUrl.replace("app_link", "meeting/m/qr");
        }
        StringPairLogger.log("getUrl: ", originalUrl, TAG);
        return originalUrl;
    }

    @Keep
    public class JSApi {
        @JavascriptInterface
        public void goBack() {
            LogUtil.d(TAG, "goBack() called");
            dismissAllowingStateLoss();
        }

        @JavascriptInterface
        public void grantAuthorizeCode(String challenge, String mode, String callback) {
            LogUtil.d(TAG, "grantAuthorizeCode() called with: challenge = [" + challenge + "], mode = [" + mode + "], callback = [" + callback + "]");
            ThreadManager.getInstance().execute(() -> {
                String authCode = grantAuthorizeCodeByChallenge(challenge, mode);
                try {
                    // The code is URL-encoded before going inside single quotes, so special
                    // characters arrive percent-encoded; with callback onCode and code a+b the
                    // script is javascript:onCode('a%2Bb').
                    String jsStr = "javascript:" + callback + "('" + URLEncoder.encode(authCode, "UTF-8") + "')";
                    LogUtil.d(TAG, "grantAuthorizeCode callback = " + callback);
                    mMeetingWebViewTool.evaluateJavascript(jsStr, null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }, "grantAuthorizeCode");
        }
    }

    @WorkerThread
    private String grantAuthorizeCodeByChallenge(String challenge, String mode) {
        LogUtil.d(TAG, "generaAuthCode() called with: challenge = [" + challenge + "], mode = [" + mode + "]");
        if (AppUtil.getInstance().getListener() != null) {
            AuthorizeData authorizeData = AppUtil.getInstance().getListener().grantAuthorizeCodeByChallenge(challenge, mode);
            if (authorizeData == null) {
                LogUtil.d(TAG, "generaAuthCode() authorizeData is null return");
                return "";
            }
            return authorizeData.mAuthCode;
        }
        return "";
    }
}
