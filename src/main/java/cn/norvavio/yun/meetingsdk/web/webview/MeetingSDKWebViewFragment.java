/*
 * Shows a meeting web page inside a fragment and connects the page's script bridge to native
 * actions such as sharing, scanning, orientation, status bar changes and opening other screens.
 * The factory methods put their settings into a Bundle, and initBundle reads them back when the
 * fragment is recreated. The first onResume runs web verification and, if that passes, initWebView
 * builds the web view with a client that drives a smoothed progress bar and forwards page events
 * to an optional outer WebViewClient. Page-driven calls arrive through the IWebMeeting and
 * WebViewInterface methods and are mostly passed on to mCallback. Web view, progress and callback
 * state is released in onDestroyView, and the WebViewModel is released in onDestroy.
 */
package cn.norvavio.yun.meetingsdk.web.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingbase.common.WebVerifyUtil;
import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingbase.util.WebViewUtil;
import cn.norvavio.yun.meetingbase.util.smoothprogress.KProgressData;
import cn.norvavio.yun.meetingbase.util.smoothprogress.KSmoothProgressData;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingbase.widget.webview.LoadingWebView;
import cn.norvavio.yun.meetingbase.widget.webview.MeetingWebViewTool;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.agora.AgoraLogger;
import cn.norvavio.yun.meetingsdk.agora.ChatCallManager;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.MeetingContactBean;
import cn.norvavio.yun.meetingsdk.bean.MeetingFileBean;
import cn.norvavio.yun.meetingsdk.bean.TvJoinResult;
import cn.norvavio.yun.meetingsdk.bean.booking.BundleUtil;
import cn.norvavio.yun.meetingsdk.util.MeetingAppUtil;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.web.IWebMeeting;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;
import cn.norvavio.yun.meetingsdk.web.MeetingSummaryWebUrlHelper;
import cn.norvavio.yun.meetingsdk.web.webview.base.BaseWebFragment;

import java.util.HashMap;

import cn.norvavio.yun.meetingbase.event.EventBusHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 会议内嵌web Fragment
 * </pre>
 */
@Keep
public final class MeetingSDKWebViewFragment extends BaseWebFragment implements View.OnClickListener, WebViewInterface, IWebMeeting, BaseActivityWithFragments.BackPressListener {
    /**
     * log tag
     */
    private static final String TAG = "MeetingSDKWebViewFragment";

    /**
     * Request code used both for the file picker intent and for the storage permission request, so
     * onActivityResult can tell that a result belongs to the page's file chooser.
     */
    private static final int REQUEST_CODE_CHOOSE_FILE = 100100;
    /**
     * Held from onShowFileChooser until onActivityResult delivers a result; chooseFile does
     * nothing while it is null, so the picker only opens for a pending page request.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Chooser parameters from the page, used only to take the MIME type for the picker intent.
     */
    private WebChromeClient.FileChooserParams mFileChooserParams;
    private FrameLayout flWebViewContainer;
    private View mTopBar;
    private View mTopBarShadow;
    private TextView mTitleView;
    private ProgressBar mProgressBar;
    private MeetingWebViewTool meetingWebViewTool;
    /**
     * Extra values supplied through setParamsHashMap; initBundle only reads them if they are set
     * before it runs, and onDestroyView clears them.
     */
    private HashMap<String, Object> paramsHashMap;
    /**
     * Optional client taken from paramsHashMap; each WebViewClient event handled below is passed
     * on to it after local handling.
     */
    private WebViewClient outerCallback;
    /**
     * Smooths raw page progress into gradual bar updates; a new one is made on each page start and
     * disposed before it is replaced or the view is destroyed.
     */
    private KSmoothProgressData mSmoothProgressData;
    /**
     * Set when a load reports an error and cleared on the next page start; onPageFinished reads
     * it.
     */
    private boolean mIsError;
    private WebViewModel mWebViewModel;
    /**
     * Only restored from saved state, defaulting to an empty string when the key is absent.
     */
    private String mRootUA;

    /**
     * 更新进度
     */
    private Runnable mUpdateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Adds one to the bar's current value; updateProgressView re-posts this every 50 ms
            // while progress is below 80, so the bar keeps creeping forward even when the page
            // reports nothing new.
            updateProgressView(mProgressBar.getProgress() + 1);
        }
    };

    /**
     * Writes every setting under the keys that initBundle restores, including root_ua and
     * is_pad_full_screen, which the shorter overloads leave out.
     */
    public static MeetingSDKWebViewFragment newInstance(String url, String sid, String ua,
                                                        boolean isShowActionBar, boolean isShowActionBarShadow,
                                                        String title, String rootUA, boolean isPadFullSCreen) {
        MeetingSDKWebViewFragment fragment = new MeetingSDKWebViewFragment();
        Bundle bundle = BundleUtil.createBundle("url", url, "sid", sid);
        bundle.putString("ua", ua);
        bundle.putBoolean("is_show_action_bar", isShowActionBar);
        bundle.putBoolean("is_show_action_bar_shadow", isShowActionBarShadow);
        bundle.putString("title", title);
        bundle.putString("root_ua", rootUA);
        bundle.putBoolean("is_pad_full_screen", isPadFullSCreen);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * @param url                   连接
     * @param sid                   sid
     * @param ua                    ua
     * @param isShowActionBar       显示top
     * @param isShowActionBarShadow 显示top 阴影
     * @return MeetingSDKWebViewFragment
     */
    public static MeetingSDKWebViewFragment newInstance(String url, String sid, String ua,
                                                        boolean isShowActionBar, boolean isShowActionBarShadow,
                                                        String title) {
        // Leaves out root_ua and is_pad_full_screen, so a restore from saved state falls back to
        // an empty root UA and to false for pad full screen.
        MeetingSDKWebViewFragment fragment = new MeetingSDKWebViewFragment();
        Bundle bundle = BundleUtil.createBundle("url", url, "sid", sid);
        bundle.putString("ua", ua);
        bundle.putBoolean("is_show_action_bar", isShowActionBar);
        bundle.putBoolean("is_show_action_bar_shadow", isShowActionBarShadow);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MeetingSDKWebViewFragment newInstance(String url, String sid, String ua, boolean isShowActionBar,
                                                        String title) {
        // Shortcut that always turns the top bar shadow on.
        return newInstance(url, sid, ua, isShowActionBar, true, title);
    }

    /**
     * Uses the caller's bundle unchanged, so it must use the same keys that the other factories
     * write.
     */
    public static MeetingSDKWebViewFragment newInstance(Bundle bundle) {
        MeetingSDKWebViewFragment fragment = new MeetingSDKWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View mContentView) {
        flWebViewContainer = mContentView.findViewById(MeetingSdkResources.id.web_container);
        // Adds a bottom padding of 8 dp, converted to pixels for the current display, below the
        // web content.
        flWebViewContainer.setPadding(
                0, 0, 0, Dp2Px.convert(getContext(), 8f));

        mTopBar = mContentView.findViewById(MeetingSdkResources.id.top_bar);
        mTopBarShadow = mContentView.findViewById(MeetingSdkResources.id.top_bar_shadow);
        mTitleView = (TextView) mContentView.findViewById(MeetingSdkResources.id.top_title);
        // The native title comes first; onReceivedTitle only shows the page title when this
        // default is empty.
        mTitleView.setText(mDefaultNativeTitle);
        mProgressBar = (ProgressBar) mContentView.findViewById(MeetingSdkResources.id.web_progress_bar);
        // Must run after mTopBar and mTopBarShadow are looked up, because setTopBarVisible uses
        // both.
        setTopBarVisible(mIsShowNativeTitle);
        mContentView.findViewById(MeetingSdkResources.id.top_back_button).setOnClickListener(this);
    }

    private void chooseFile() {
        // Without a pending page callback there is nowhere to deliver a picked file, so no picker
        // is started.
        if (mFilePathCallback == null) {
            return;
        }
        try {
            // Tries a pick intent limited to the page's MIME type first. If starting it throws,
            // for example when no activity handles it, it falls back to a get-content intent that
            // accepts any type.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType(getChooseFileType());
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_FILE);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_FILE);
        }
    }

    private String getChooseFileType() {
        String type;
        if (mFileChooserParams != null) {
            type = mFileChooserParams.createIntent().getType();
        } else {
            type = null;
        }
        return TextUtils.isEmpty(type) ? "*/*" : type;
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        LogUtil.i(TAG, "onCreate :" + System.currentTimeMillis());
        // Fields are only re-read here when the fragment is recreated with saved state; the shadow
        // flag defaults to true and the pad flag to false when their keys are missing.
        if (savedInstanceState != null) {
            meetingUrl = savedInstanceState.getString("url");
            wpsSid = savedInstanceState.getString("sid");
            meetingUA = savedInstanceState.getString("ua");
            mIsShowNativeTitle = savedInstanceState.getBoolean("is_show_action_bar");
            mDefaultNativeTitle = savedInstanceState.getString("title");
            mIsShowNativeTitleShadow = savedInstanceState.getBoolean("is_show_action_bar_shadow", true);
            isPadFullScreen = savedInstanceState.getBoolean("is_pad_full_screen", false);
            mRootUA = savedInstanceState.getString("root_ua", "");
        }
        // Only a value under this key that really is a WebViewClient becomes the outer callback;
        // any other value is ignored.
        if (paramsHashMap != null) {
            Object callback = paramsHashMap.get("meetingsdk_webView_callback");
            if (callback instanceof WebViewClient) {
                outerCallback = (WebViewClient) callback;
            }
        }
    }

    private void createSmoothProgressData() {
        // Disposes of the previous smoother first so that two instances never drive the same bar.
        clearSmoothProgressData();
        mSmoothProgressData = new KSmoothProgressData();
        mSmoothProgressData.setSpeed(1000);
        mSmoothProgressData.updateProgress(0f);
        mSmoothProgressData.setListener(new KProgressData.Listener() {
            @Override
            public void updateProgress(int progress) {
                updateProgressView(progress);
            }
        });
    }

    @Override
    public int initLayoutId() {
        return MeetingSdkResources.layout.meetingsdk_fragment_webview;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The web view is created lazily after verification. When hasNext is false the tool stays
        // null, so the next onResume runs verification again. Once the tool exists, later resumes
        // only resume it.
        if (null == meetingWebViewTool) {
            LogUtil.i(TAG, "onResume | meetingWebViewTool == null");
            WebVerifyUtil.getInstance().showWebVerifyIfNeed(getActivity(), meetingUrl,
                    (hasNext, webView) -> {
                        LogUtil.i(TAG, "onResume | showWebVerifyIfNeed result = " + hasNext);
                        if (hasNext) {
                            initWebView();
                        }
                    });
        } else {
            LogUtil.i(TAG, "onResume | meetingWebViewTool != null");
            meetingWebViewTool.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
        if (meetingWebViewTool != null) {
            meetingWebViewTool.onPause();
        }
    }

    private void initWebView() {
        meetingWebViewTool = createWebView();
        // createWebView returns null when there is no activity or initView has not run; in that
        // case no clients are set and nothing loads.
        if (meetingWebViewTool == null) return;

        meetingWebViewTool.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new page resets the error flag, replaces the smoother, cancels any pending
                // creep step and shows the bar from 0. The nudge to 1 then starts the animation
                // through updateProgressView.
                mIsError = false;
                createSmoothProgressData();
                mProgressBar.removeCallbacks(mUpdateProgressRunnable);
                mProgressBar.setProgress(0);
                mProgressBar.setVisibility(View.VISIBLE);
                mSmoothProgressData.updateProgress(1f);

                if (outerCallback != null) {
                    outerCallback.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.i(TAG, "WebViewUtil onPageFinished :" + System.currentTimeMillis());
                // Reads cookies for the URL only when no error was reported during this load.
                if (!mIsError) {
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.getCookie(url);
                }
                if (outerCallback != null) {
                    outerCallback.onPageFinished(view, url);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AgoraLogger.logWithValue("shouldOverrideUrlLoading:url=", url, TAG);
                try {
                    // URLs with the market: scheme are handed to an external activity and
                    // consumed. If that fails, a toast is shown and the URL goes on to the outer
                    // callback or the default handling.
                    if (url.startsWith("market:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        //返回true 即拦截了
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showSingletonCenterToast(MeetingSdkResources.string.meetingsdk_system_no_market,0);
                }
                try {
                    // The outer callback's answer decides the override when one is set; if it
                    // throws, the exception is printed and the default result is used.
                    if (outerCallback != null) {
                        return outerCallback.shouldOverrideUrlLoading(view, url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                LogUtil.e(TAG, "onReceivedError:errorCode=" + errorCode + ",description=" + description +
                        ",failingUrl=" + failingUrl);
                // Marks the load as failed so onPageFinished skips the cookie read; onPageStarted
                // clears the flag for the next load.
                onReceiveError(URLUtil.isValidUrl(failingUrl));
                if (outerCallback != null) {
                    outerCallback.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            private void onReceiveError(boolean isValidUrl) {
                mIsError = true;
            }
        });

        meetingWebViewTool.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Page titles only replace the text when no native default title was given.
                if (TextUtils.isEmpty(mDefaultNativeTitle))
                    mTitleView.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress can arrive before the first onPageStarted creates a smoother, so the
                // null check avoids a crash.
                if (mSmoothProgressData != null) {
                    mSmoothProgressData.updateProgress(newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The callback is stored before the permission check so that both chooseFile and
                // the denial lambda, which clears it, can see it. From API 33 onward the storage
                // permission check is skipped and the picker opens at once. When the check does
                // not pass immediately, the method returns false while the callback stays stored.
                setFileChoose(filePathCallback, fileChooserParams);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || AppUtil.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        REQUEST_CODE_CHOOSE_FILE, getString(MeetingSdkResources.string.meetingsdk_permission_photo_desc_2), true, () -> {
                            clearFileChoose();
                        })) {
                    chooseFile();
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                // A page closing its window is handled the same way as a tap on the native back
                // button.
                MeetingSDKWebViewFragment.this.onTopBackBtnClick();
            }
        });

        // The URL loads only after both clients are set, so the first page start already reaches
        // the handlers above.
        meetingWebViewTool.showWebView(meetingUrl);
    }

    /**
     * 设置文件选择的回调
     *
     * @param filePathCallback   回调
     * @param fileChooserParams  请求参数
     */
    private void setFileChoose(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Replaces any earlier pending request; only the latest callback gets a result.
        mFilePathCallback = filePathCallback;
        mFileChooserParams = fileChooserParams;
    }

    private void clearFileChoose() {
        mFilePathCallback = null;
        mFileChooserParams = null;
    }

    /**
     * Safe to call repeatedly; a null smoother is skipped.
     */
    private void clearSmoothProgressData() {
        if (mSmoothProgressData == null) {
            return;
        }
        mSmoothProgressData.dispose();
        mSmoothProgressData = null;
    }

    private MeetingWebViewTool createWebView() {
        if (getActivity() == null || flWebViewContainer == null) return null;
        // A new model is bound to this fragment on each web view creation, and onDestroy clears
        // it.
        mWebViewModel = new WebViewModel(getActivity().getApplication());
        mWebViewModel.init(this);
        // The UA given to the tool is built by genMeetingUA from the stored meetingUA, and the
        // model's JS interface gives the page its bridge.
        MeetingWebViewTool tool = new MeetingWebViewTool(getActivity(), !mIsShowNativeTitle, true)
                .setWpsSid(wpsSid)
                .setChannel(MeetingAppUtil.getChannel())
                .setMeetingUA(MeetingBusinessUtil.genMeetingUA(getContext(), meetingUA))
                .setJsInterface(mWebViewModel.getMeetingJSInterface())
                .setWebViewContainer(flWebViewContainer)
                .build( false);
        tool.setClickCallback(new LoadingWebView.ClickCallback() {
            @Override
            public void onClick(int id, String message) {
                // A click callback with id 1 is routed to goBack, which follows the top back
                // button path; other ids are ignored.
                if (id == 1) {
                    goBack();
                }
            }
        });
        return tool;
    }

    private void updateProgressView(int progress) {
        int currentProgress = mProgressBar.getProgress();
        // Progress never moves backward: if the bar is at 40 and 30 arrives, it stays at 40.
        progress = currentProgress >= progress ? currentProgress : progress;
        mProgressBar.removeCallbacks(mUpdateProgressRunnable);
        mProgressBar.setProgress(progress);
        // Below 80 a creep step is scheduled. From 78 the steps go to 79 and then 80, where
        // scheduling stops, so only real progress moves the bar past 80.
        if (progress < 80) {
            mProgressBar.postDelayed(mUpdateProgressRunnable, 50);
        }
        // Reaching exactly 100 hides the bar; onPageStarted shows it again for the next load.
        if (100 == progress) { //进度等于100隐藏
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MeetingSdkResources.id.top_back_button) {
            onTopBackBtnClick();
        }
    }

    @Override
    public boolean onFragmentBackPressed() {
        // A back press first walks back through web history and consumes the event. It returns
        // false only when there is no history, letting the host handle it.
        if (meetingWebViewTool != null && meetingWebViewTool.canGoBack()) {
            meetingWebViewTool.goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Host back presses, onBackClick and goBack all lead to the same top back handler.
        onTopBackBtnClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model outlives the view and is only released when the fragment itself is destroyed.
        if (mWebViewModel != null) {
            mWebViewModel.onCleared();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting the tool to null means a new view goes through verification and initWebView
        // again on its next onResume.
        if (this.meetingWebViewTool != null) {
            this.meetingWebViewTool.clear();
            this.meetingWebViewTool = null;
        }
        // Stops the smoother and any queued creep step so neither touches the bar after the view
        // is gone.
        clearSmoothProgressData();
        if (mProgressBar != null) {
            mProgressBar.removeCallbacks(mUpdateProgressRunnable);
        }
        if (this.paramsHashMap != null) {
            this.paramsHashMap.clear();
            this.paramsHashMap = null;
        }
        // Dropping the outer callback stops forwarding to it; it is only picked up again by
        // initBundle from a newly set paramsHashMap.
        this.outerCallback = null;
        LogUtil.i(TAG, "onDestroyView");
    }

    public void setParamsHashMap(HashMap<String, Object> paramsHashMap) {
        this.paramsHashMap = paramsHashMap;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ChatCallManager.logFlag("setUserVisibleHint:", TAG, isVisibleToUser);
        if (meetingWebViewTool != null) {
            // Pauses the web view when the fragment is not visible to the user and resumes it when
            // visible again, in the same way as onHiddenChanged below.
            if (!isVisibleToUser) {
                meetingWebViewTool.onPause();
            } else {
                meetingWebViewTool.onResume();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ChatCallManager.logFlag("onHiddenChanged:", TAG, hidden);
        if (meetingWebViewTool != null) {
            if (hidden) {
                meetingWebViewTool.onPause();
            } else {
                meetingWebViewTool.onResume();
            }
        }
    }

    @Override
    public void onScanSuccess(String scanResult) {
        if (mWebViewModel != null) {
            // Scan results go to the page through the model; results that arrive before the web
            // view exists are dropped.
            mWebViewModel.notifyQRScanResult(scanResult);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the chooser request with a pending callback are handled. RESULT_OK
        // delivers a one-item array with the picked URI, and RESULT_CANCELED delivers null so the
        // page's request ends. clearFileChoose then resets both chooser fields.
        if (requestCode == REQUEST_CODE_CHOOSE_FILE && mFilePathCallback != null) {
            if (resultCode == Activity.RESULT_OK) {
                //根据data或得到iamgeUrl
                mFilePathCallback.onReceiveValue(new Uri[]{data.getData()});
                mFilePathCallback = null;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
            clearFileChoose();
        }
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void logout() {
        if (mCallback != null) {
            mCallback.logout();
        }
    }

    @Override
    public void memberSelect(MeetingContactBean memberBean) {

    }

    @Override
    public void fileSelected(MeetingFileBean fileListBean) {

    }

    @Override
    public void openRecordingView(String fileID) {

    }

    @Override
    public void webLog(String message) {

    }

    @Override
    public View getRoot() {
        return getRootView();
    }

    @Override
    public void goBack() {
        onTopBackBtnClick();
    }

    @Override
    public void fileLoaded() {
    }

    @Override
    public void fullScreen(boolean isFullScreen) {
        setTopBarVisible(!isFullScreen);
    }

    @Override
    public void setScreenOrientation(int orientation) {
        // Orientation requests are ignored on pads and passed to the host everywhere else.
        if (!MeetingSDKApp.getInstance().isPad()) {
            if (mCallback != null) {
                mCallback.setScreenOrientation(orientation);
            }
        }
    }

    @Override
    public void appAuthFinish() {

    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    public void setStatusBarVisible(boolean visible) {
        if (mCallback != null) {
            // The page's visible flag is inverted into the host's full screen flag: hiding the
            // status bar means going full screen.
            mCallback.setSystemUIFullscreen(!visible);
        }
    }

    @Override
    public void setStatusBarColor(String color, boolean isDarkIcon) {
        if (mCallback != null) {
            mCallback.setStatusBarColor(color, isDarkIcon);
        }
    }

    @Override
    public void singleShare(ShareLinkBean shareLinkBean) {
        try {
            JSONObject jsonObject = new JSONObject();
            String type;
            // The three share types that are recognized are mapped to the platform names the host
            // expects. Any other type returns without building JSON or calling the host.
            if ("wechat".equals(shareLinkBean.type)) {
                type = "wechatSession";
            } else if ("timeline".equals(shareLinkBean.type)) {
                type = "wechatTimeline";
            } else if ("qq".equals(shareLinkBean.type)) {
                type = "qq";
            } else {
                return;
            }

            jsonObject.put("platform", type);
            jsonObject.put("title", shareLinkBean.title);
            jsonObject.put("desc", shareLinkBean.summary);
            jsonObject.put("url", shareLinkBean.url);
            jsonObject.put("imageUrl", shareLinkBean.thumbUrl);
            jsonObject.put("wxMiniPath", shareLinkBean.wxMiniPath);
            jsonObject.put("wxMiniAppID", shareLinkBean.wxMiniAppID);
            // Every share is sent with isImageFile set to false; the host receives both the
            // original bean and this JSON text.
            jsonObject.put("isImageFile", false);
            jsonObject.put("wxminiProgramType", shareLinkBean.wxminiProgramType);
            if (mCallback != null) {
                mCallback.singleShare(shareLinkBean, jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean checkThirdAppInstalled(String type) {
        // When isWoa is true the check always reports not installed without looking at installed
        // apps.
        if (MeetingSDKApp.getInstance().isWoa()) {
            return false;
        }
        return AppUtil.hasInstalled(getActivity(), type);
    }

    @Override
    public void showToast(String message, int duration) {
        ToastUtil.showSingletonCenterToast(message, duration);
    }

    @Override
    public void callBackMeetingSetting(String jsonString) {

    }

    @Override
    public void openRecordList() {

    }

    @Override
    public void openUrl(String url, boolean external) {
        LogUtil.i(TAG, "openUrl:url=" + url + ", external=" + external + ",callback=" + mCallback);
        if (TextUtils.isEmpty(url)) {
            LogUtil.e(TAG, "openUrl: URL is empty");
            return;
        }

        try {
            // External URLs open through the browser helper; others replace the page in this web
            // view. Exceptions from either path are logged, not thrown.
            if (external) {
                MeetingSummaryWebUrlHelper.INSTANCE.openWebUrlByBrowser(url, getActivity());
            } else {
                meetingWebViewTool.reloadUrl(url);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "openUrl: Exception occurred while trying to open URL" , e);
        }
    }

    @Override
    public IWebMeeting setUA(String ua) {
        return this;
    }

    @Override
    public IWebMeeting setWpsSid(String wpsSid) {
        // Stores the sid through WebViewUtil's cookie helper and returns this for chaining.
        WebViewUtil.setWPSIDCookie(wpsSid);
        return this;
    }

    @Override
    public IWebMeeting setDebug(boolean isDebug) {
        return null;
    }

    @Override
    public void scanCode() {
        try {
            if (mCallback != null) {
                mCallback.scanCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTopBarVisible(boolean visible) {
        ChatCallManager.logFlag("setTopBarVisible:", TAG, visible);
        mTopBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The shadow only shows while the bar is visible and the shadow option is on.
        mTopBarShadow.setVisibility(visible && mIsShowNativeTitleShadow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void evaluateJavascript( String method) {
        if (meetingWebViewTool != null) {
            // The script result is discarded because no result callback is passed; nothing runs
            // before the web view exists.
            meetingWebViewTool.evaluateJavascript(method, null);
        }
    }

    /**
     * 打开会议详情
     */
    @Override
    public void openMeetingDetail(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            Bundle bundle = new Bundle();
            // Booking details are only added when accessCode is present, and then bookingId and
            // groupId are required as well. Data such as {"accessCode":"a"} makes getLong throw,
            // so the exception is printed and no fragment is shown.
            if (jsonObject.has("accessCode")) {
                String accessCode = jsonObject.getString("accessCode");
                long bookingId = jsonObject.getLong("bookingId");
                long groupId = jsonObject.getLong("groupId");
                bundle.putString("access_code", accessCode);
                bundle.putLong("booking_id", bookingId);
                bundle.putLong("group_id",groupId);

            }
            if (mFragmentCallback != null) {
                // This screen is left through the back path before the detail screen is requested
                // with the bundle.
                goBack();
                mFragmentCallback.showFragment(10, "", bundle);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开会议内成员权限设置
     */
    @Override
    public void openPrivilegeDialog(String data) {
        // The raw data string is passed on through WebViewCallbackHelper together with this
        // fragment.
        WebViewCallbackHelper.sendString(this,data);
    }

    @Override
    public void tvJoinResult(TvJoinResult bean) {
        // The join result is posted as an event to the default event bus, so only its subscribers
        // react to it.
        EventBusHelper.getDefault().post(bean);
    }
}
