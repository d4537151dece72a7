/*
 * Debug dialog that injects a cookie into ApiServer from a key, value and domain the user types
 * in. It also hosts a WebView whose client copies the cookies for a page from CookieManager into
 * ApiServer once that page finishes loading without error. The mIsError flag links the client
 * callbacks: onPageStarted clears it, onReceivedError sets it, and onPageFinished reads it. The
 * dialog is stretched to the full display width when it starts, and the WebView is destroyed when
 * it is dismissed.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.WebViewUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.agora.AgoraLogger;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;

public class ApiCookieDebugDialog extends DialogFragment {
    private static final String TAG = "ApiCookieDebugDialog";
    private WebView wvMeeting;
    /**
     * Shared between the WebViewClient callbacks and reset at the start of each page load.
     */
    private boolean mIsError;

    /**
     * Must run after wvMeeting is assigned in onCreateView. The meeting UA is appended to the
     * WebView's default user agent, separated by a space.
     */
    private void initWebView() {
        WebViewUtil.initWebView(wvMeeting);
        String ua = MeetingBusinessUtil.genMeetingUA(getActivity(), MeetingSDKApp.getInstance().getMeetingUA());
        wvMeeting.getSettings().setUserAgentString(wvMeeting.getSettings().getUserAgentString() + " " + ua);

        wvMeeting.clearHistory();
        wvMeeting.setWebViewClient(new WebViewClient() {
            // Only flags the failure, so the next onPageFinished skips copying cookies.
            private void onReceiveError(boolean canLoadOther) {
                mIsError = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.i(TAG, "WebViewUtil onPageFinished :" + System.currentTimeMillis());
                // Cookies are copied only if no error has been reported since the page started.
                // CommonUtil.getCookies parses the cookie header string from CookieManager.
                if (!mIsError) {
                    String cookieStr = CookieManager.getInstance().getCookie(url);
                    ApiServer.getInstance().setCookies(CommonUtil.getCookies(cookieStr));
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Clearing the flag here keeps an error on one page from blocking the cookie copy
                // for the next load.
                mIsError = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtil.e(TAG, "onReceivedError:errorCode=" + errorCode + ",description=" + description + ",failingUrl=" + failingUrl);
                boolean isFailingUrl = URLUtil.isValidUrl(failingUrl);
                onReceiveError(isFailingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AgoraLogger.log("shouldOverrideUrlLoading:url=", url, TAG);
                // Logs the URL, then keeps the default loading behaviour.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * Takes no arguments, so there is no state to restore.
     */
    public static ApiCookieDebugDialog newInstance() {
        ApiCookieDebugDialog dialog = new ApiCookieDebugDialog();
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a title-less Holo light dialog theme before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.meetingsdk_dialog_api_debug_cookie, container, false);
        wvMeeting = root.findViewById(R.id.cookie_web_view);
        initWebView();
        final EditText edtKey = root.findViewById(R.id.edt_cookie_key);
        final EditText edtValue = root.findViewById(R.id.edt_cookie_value);
        final EditText edtDomain = root.findViewById(R.id.edt_cookie_domain);
        View btnSure = root.findViewById(R.id.meetingsdk_tv_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty key is ignored and the dialog stays open, while the value and domain
                // may be empty.
                if (TextUtils.isEmpty(edtKey.getText().toString())) {
                    return;
                }
                ApiServer.getInstance().setCookies(edtKey.getText().toString(),
                        edtValue.getText().toString(),
                        edtDomain.getText().toString());
                // Allowing state loss lets the dismiss go through even after the host's state has
                // been saved.
                dismissAllowingStateLoss();
            }
        });

        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The WebView is stopped and destroyed once, and nulling the field makes any later dismiss
        // skip this block.
        if (wvMeeting != null) {
            wvMeeting.stopLoading();
            wvMeeting.destroy();
            wvMeeting = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            // The width is taken from the display metrics and the height wraps the content. A
            // transparent window background leaves only the layout's own background visible.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

}
