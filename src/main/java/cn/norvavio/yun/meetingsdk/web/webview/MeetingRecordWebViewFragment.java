/*
 * Shows a meeting-record web page in a fragment and connects it to the native app. The WebView is
 * built lazily in onResume, only after a web verification check passes. Page events first update
 * local state, such as the error flag and a smoothed top progress bar, and are then passed on to
 * an optional outer WebViewClient taken from paramsHashMap. The bridge methods pass web requests
 * to the host callbacks. The recording view is chosen by checking local file state on a background
 * thread and then the server status. The container's bottom padding follows the soft keyboard
 * through window insets and a HeightProvider listener, which lives only while the fragment is
 * resumed and shown.
 */
package cn.norvavio.yun.meetingsdk.web.webview;

import app.log.BooleanLogger;
import app.log.ExceptionLogger;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest;
import cn.norvavio.yun.meetingbase.MeetingBaseResources;
import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.WebVerifyUtil;
import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingbase.util.WebViewUtil;
import cn.norvavio.yun.meetingbase.util.smoothprogress.KProgressData;
import cn.norvavio.yun.meetingbase.util.smoothprogress.KSmoothProgressData;
import cn.norvavio.yun.meetingbase.widget.HeightProvider;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingbase.widget.webview.LoadingWebView;
import cn.norvavio.yun.meetingbase.widget.webview.MeetingWebViewTool;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.agora.AgoraBoolLogger;
import cn.norvavio.yun.meetingsdk.agora.AgoraLogger;
import cn.norvavio.yun.meetingsdk.app.IntValueLogger;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.bean.EnterMeetingState;
import cn.norvavio.yun.meetingsdk.bean.EnterMeetingStateBean;
import cn.norvavio.yun.meetingsdk.bean.MeetingContactBean;
import cn.norvavio.yun.meetingsdk.bean.MeetingFileBean;
import cn.norvavio.yun.meetingsdk.bean.TvJoinResult;
import cn.norvavio.yun.meetingsdk.bean.booking.BundleUtil;
import cn.norvavio.yun.meetingsdk.bean.shorthands.ShortHandsInfoBean;
import cn.norvavio.yun.meetingsdk.chatcall.engine.IntLogHelper;
import cn.norvavio.yun.meetingsdk.speech.background.BackgroundUploadManager;
import cn.norvavio.yun.meetingsdk.speech.offline.PcmFileUtil;
import cn.norvavio.yun.meetingsdk.speech.ui.IState;
import cn.norvavio.yun.meetingsdk.speech.ui.MeetingSpeechActivity;
import cn.norvavio.yun.meetingsdk.speech.ui.MeetingSpeechManager;
import cn.norvavio.yun.meetingsdk.speech.util.SpeechTextRes;
import cn.norvavio.yun.meetingsdk.util.DialogUtil;
import cn.norvavio.yun.meetingsdk.util.MeetingAppUtil;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.web.IWebMeeting;
import cn.norvavio.yun.meetingsdk.web.MeetingSummaryWebUrlHelper;
import cn.norvavio.yun.meetingsdk.web.webview.base.BaseWebFragment;

import java.io.File;
import java.util.HashMap;

import cn.norvavio.yun.meetingbase.event.EventBusHelper;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public final class MeetingRecordWebViewFragment extends BaseWebFragment implements View.OnClickListener, WebViewInterface, IWebMeeting, BaseActivityWithFragments.BackPressListener {
    /**
     * Used as the tag for every log call and as the tag of the shorthand HTTP request.
     */
    private static final String TAG = "MeetingRecordWebViewFragment";

    //文件选择请求码
    private static final int REQUEST_CODE_CHOOSE_FILE = 100100;
    /**
     * Threshold used by applyKeyboardInset: a keyboard-top value below this share of the screen
     * height counts as an open keyboard. For example, a 2000 px screen gives a threshold of 1500.
     */
    private static final float KEYBOARD_VISIBLE_RATIO = 0.75F;

    /**
     * Stays null until initWebView builds it. onResume treats null as "not built yet" and reruns
     * verification, and onDestroyView clears it back to null.
     */
    private MeetingWebViewTool meetingWebViewTool;
    /**
     * Created together with the web tool in createWebView. It supplies the JS interface the page
     * calls, receives scan results in onScanSuccess and is cleared in onDestroy.
     */
    private WebViewModel mWebViewModel;

    //title和titleShadow
    private View mTopBar;
    /**
     * Shown only while the top bar is visible and mIsShowNativeTitleShadow is true.
     */
    private View mTopBarShadow;

    //文件选择回调
    private ValueCallback<Uri[]> mFilePathCallback;
    //文件选择时需要的信息
    private WebChromeClient.FileChooserParams mFileChooserParams;
    //顶部进度条
    private ProgressBar mProgressBar;
    //顶部标题
    private TextView mTitleView;
    /**
     * Holds the WebView. Its bottom padding is the only value the keyboard-avoidance code changes.
     */
    private FrameLayout flWebViewContainer;
    /**
     * Non-null only while a keyboard height listener is registered. addKeyboardListener checks it
     * so that a second provider is never created.
     */
    private HeightProvider heightProvider;
    /**
     * Set by destroyKeyboardListener so that later add calls are refused. onResume and
     * onHiddenChanged reset it to false just before adding the listener again.
     */
    private boolean keyboardListenerReleased;
    /**
     * Records that the insets listener applied keyboard padding, so the default padding is
     * restored only once, when the IME inset returns to zero.
     */
    private boolean appliedImePadding;
    /**
     * 8 dp in pixels, computed in initView. It is the padding restored whenever the keyboard is
     * gone or the listener is torn down.
     */
    private int defaultContainerBottomPadding;

    /**
     * Optional client supplied through paramsHashMap. Error, start and finish events reach it
     * after local handling, and its answer decides URL overrides.
     */
    private WebViewClient outerCallback;


    //根UA
    private String mRootUA;


    //参数列表
    private HashMap<String, Object> paramsHashMap;

    /**
     * Reset when each page starts and set when a load error arrives. onPageFinished reads it to
     * skip the cookie lookup for failed loads.
     */
    private boolean mIsError;

    /**
     * Recreated on every page start. It feeds smoothed values into updateProgressView through its
     * listener, and it is null before the first load and after onDestroyView.
     */
    private KSmoothProgressData mSmoothProgressData;

    /**
     * Moves the bar forward one step each time it runs. updateProgressView reposts it every 50 ms
     * while progress is below 80, so the bar creeps between real updates. For example, 78 goes to
     * 79 and is reposted, then 80, where it stops.
     */
    private Runnable mUpdateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgressView(mProgressBar.getProgress() + 1);
        }
    };

    @Override
    public void initBundle(Bundle onBundleReceivedFromParent) {
        super.initBundle(onBundleReceivedFromParent);
        LogUtil.i(TAG, "onCreate :" + System.currentTimeMillis());
        // A null bundle leaves every field at its default. The keys read here must match those
        // written by the newInstance factories.
        if (onBundleReceivedFromParent != null) {
            meetingUrl = onBundleReceivedFromParent.getString("url");
            wpsSid = onBundleReceivedFromParent.getString("sid");
            meetingUA = onBundleReceivedFromParent.getString("ua");
            mIsShowNativeTitle = onBundleReceivedFromParent.getBoolean("is_show_action_bar");
            mDefaultNativeTitle = onBundleReceivedFromParent.getString("title");
            // The shadow defaults to shown when the key is absent, for example with
            // newInstance(Bundle) and a bundle that lacks it.
            mIsShowNativeTitleShadow = onBundleReceivedFromParent.getBoolean("is_show_action_bar_shadow", true);
            isPadFullScreen = onBundleReceivedFromParent.getBoolean("is_pad_full_screen", false);
            mRootUA = onBundleReceivedFromParent.getString("root_ua", "");
        }
        // paramsHashMap must already be set through setParamsHashMap when this runs, or
        // outerCallback stays null for the fragment's life. A value of any type other than
        // WebViewClient is ignored.
        if (paramsHashMap != null) {
            Object object = paramsHashMap.get("meetingsdk_webView_callback");
            if (object instanceof WebViewClient) {
                outerCallback = (WebViewClient) object;
            }
        }
    }

    @Override
    public int initLayoutId() {
        return MeetingSdkResources.layout.meetingsdk_fragment_webview;
    }

    @Override
    public void initView(@NonNull View view) {
        flWebViewContainer = view.findViewById(MeetingSdkResources.id.web_container);
        // The default padding is computed before setupKeyboardAvoidance runs, because the insets
        // listener restores this value.
        defaultContainerBottomPadding = Dp2Px.convert(getContext(), 8);
        flWebViewContainer.setPadding(0, 0, 0, defaultContainerBottomPadding);
        // Must run after flWebViewContainer is found, since the method returns early when the
        // container is null.
        setupKeyboardAvoidance();
        mTopBar = view.findViewById(MeetingSdkResources.id.top_bar);
        mTopBarShadow = view.findViewById(MeetingSdkResources.id.top_bar_shadow);
        //初始化title.
        mTitleView = view.findViewById(MeetingSdkResources.id.top_title);
        // This title stays fixed when it is non-empty. Only an empty default lets onReceivedTitle
        // replace it with the page title.
        mTitleView.setText(mDefaultNativeTitle);
        mProgressBar = view.findViewById(MeetingSdkResources.id.web_progress_bar);
        // Relies on mTopBar and mTopBarShadow having been found just above.
        setTopBarVisible(mIsShowNativeTitle);

        view.findViewById(MeetingSdkResources.id.top_back_button).setOnClickListener(this);
        //语音转写入口，此处隐藏
        View speechView = view.findViewById(MeetingSdkResources.id.iv_speech);
        if (speechView != null) {
            speechView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //文件选择回调
        if (requestCode == REQUEST_CODE_CHOOSE_FILE && mFilePathCallback != null) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful pick is delivered as a one-element array holding the returned URI.
                mFilePathCallback.onReceiveValue(new Uri[]{data.getData()});
                mFilePathCallback = null;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancelling answers the WebView with null, so the page's file input is completed
                // rather than left waiting.
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
            // Both stored chooser fields are cleared here whatever the result code.
            clearFileChoose();
        }
    }

    @Override
    public void initData() {


    }

    @Override
    public View getRoot() {
        return getRootView();
    }

    @Override
    public void onStop() {
        // The keyboard listener is removed and the default padding restored before the fragment
        // stops.
        destroyKeyboardListener();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Tears down the keyboard listener, the web tool, the progress smoother, any pending tick,
        // the params map and the outer callback. A later onResume sees a null tool and builds the
        // web view again.
        destroyKeyboardListener();
        super.onDestroyView();
        if (meetingWebViewTool != null) {
            meetingWebViewTool.clear();
            meetingWebViewTool = null;
        }
        clearSmoothProgressData();
        if (mProgressBar != null) {
            mProgressBar.removeCallbacks(mUpdateProgressRunnable);
        }
        if (paramsHashMap != null) {
            paramsHashMap.clear();
            paramsHashMap = null;
        }
        outerCallback = null;

        LogUtil.i(TAG, "onDestroyView");
    }

    @Override
    public void onClick(View v) {
        // The top back button is the only view given this listener, in initView.
        if (v.getId() == MeetingSdkResources.id.top_back_button) {
            onTopBackBtnClick();
        }
    }

    private MeetingWebViewTool createWebView() {
        // Returns null when the fragment is detached or the view is not initialised. initWebView
        // then stops without loading anything.
        if (getActivity() == null || flWebViewContainer == null) {
            return null;
        }
        // The view model is created first because its JS interface is passed to the tool builder
        // below.
        mWebViewModel = new WebViewModel(getActivity().getApplication());
        mWebViewModel.init(this);

        // 创建MeetingWebViewTool，初始化WebView
        MeetingWebViewTool webViewTool = new MeetingWebViewTool(getActivity(), !mIsShowNativeTitle, true)
                .setWpsSid(wpsSid)
                .setChannel(MeetingAppUtil.getChannel())
                .setMeetingUA(MeetingBusinessUtil.genMeetingUA(getContext(), meetingUA))
                .setJsInterface(mWebViewModel.getMeetingJSInterface())
                .setWebViewContainer(flWebViewContainer)
                .build(false);
        webViewTool.setClickCallback(new LoadingWebView.ClickCallback() {
            @Override
            public void onClick(int flag, String errorInfo) {
                // Only flag 1 from the loading view is acted on; it goes back through
                // onTopBackBtnClick. Other flags are ignored.
                if (flag == 1) {
                    goBack();
                }
            }
        });
        return webViewTool;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
        // Pauses the WebView only if it was built; before verification succeeds there is nothing
        // to pause.
        if (meetingWebViewTool != null) {
            meetingWebViewTool.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume, or after onDestroyView, the web view is built only when the
        // verification callback reports true. Otherwise the existing tool is simply resumed.
        if (meetingWebViewTool == null) {
            LogUtil.i(TAG, "onResume | meetingWebViewTool == null");
            WebVerifyUtil.getInstance().showWebVerifyIfNeed(getActivity(), meetingUrl, (result, flag) -> {
                LogUtil.i(TAG, "onResume | showWebVerifyIfNeed result = " + result);
                if (result) {
                    initWebView();
                }
            });
        } else {
            LogUtil.i(TAG, "onResume | meetingWebViewTool != null");
            meetingWebViewTool.onResume();
        }
        // The keyboard listener is attached only while the fragment is shown. The released flag is
        // cleared first, because addKeyboardListener refuses to run while it is set.
        if (!isHidden()) {
            keyboardListenerReleased = false;
            addKeyboardListener();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view model outlives the view and is released only when the fragment itself is
        // destroyed.
        if (mWebViewModel != null) {
            mWebViewModel.onCleared();
        }
    }

    private void initWebView() {
        // The clients are installed before showWebView, so the first load's callbacks already
        // reach them.
        meetingWebViewTool = createWebView();
        if (meetingWebViewTool == null) {
            return;
        }
        meetingWebViewTool.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtil.e(TAG, "onReceivedError:errorCode=" + errorCode + ",description=" + description + ",failingUrl=" + failingUrl);
                // The URL validity result is passed along, but only the error flag changes
                // locally. The outer client still gets every error.
                onReceiveError(URLUtil.isValidUrl(failingUrl));
                if (outerCallback != null) {
                    outerCallback.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.i(TAG, "WebViewUtil onPageFinished :" + System.currentTimeMillis());
                // The cookie for the finished URL is read only when no error was reported since
                // the page started.
                if (!mIsError) {
                    CookieManager.getInstance().getCookie(url);
                }
                if (outerCallback != null) {
                    outerCallback.onPageFinished(view, url);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each navigation starts a fresh progress cycle. The error flag is reset, the old
                // smoother is disposed, any pending tick is cancelled and the bar is shown at 0
                // before being nudged to 1.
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

            private void onReceiveError(boolean isHttpUrl) {
                // The flag is set whatever URL validity value is passed in.
                mIsError = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AgoraLogger.log("shouldOverrideUrlLoading:url=", url, TAG);
                try {
                    //market 链接交给应用市场打开
                    if (url.startsWith("market:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showSingletonCenterToast(MeetingSdkResources.string.meetingsdk_system_no_market, Toast.LENGTH_SHORT);
                }
                try {
                    // When an outer client exists, its answer is final. If it throws, the default
                    // WebViewClient behaviour decides.
                    if (outerCallback != null) {
                        return outerCallback.shouldOverrideUrlLoading(view, url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        meetingWebViewTool.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The field is read into a local because it is null between dispose and
                // recreation, for example after onDestroyView.
                KSmoothProgressData progressData = mSmoothProgressData;
                if (progressData != null) {
                    progressData.updateProgress(newProgress);
                }
            }

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                // A page closing its window is treated like the native back button.
                onTopBackBtnClick();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title is shown only when no default title was passed in the arguments.
                if (TextUtils.isEmpty(mDefaultNativeTitle)) {
                    mTitleView.setText(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The callback is stored before the permission check, so the deny path can clear
                // it and chooseFile can find it.
                setFileChoose(filePathCallback, fileChooserParams);
                // From API 33 the storage permission is not checked. Below that, AppUtil checks or
                // requests WRITE_EXTERNAL_STORAGE under the chooser request code, and a refusal
                // clears the stored chooser info.
                boolean accessFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || AppUtil.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_CODE_CHOOSE_FILE, getString(MeetingSdkResources.string.meetingsdk_permission_photo_desc_2),
                        true, () -> {
                            //拒绝授权时清除文件选择信息
                            clearFileChoose();
                        });
                // Returning true tells the WebView the chooser was opened and the callback will be
                // answered. False is returned when permission is not yet granted.
                if (accessFlag) {
                    chooseFile();
                    return true;
                }
                return false;
            }
        });

        meetingWebViewTool.showWebView(meetingUrl);
    }

    private void setFileChoose(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        mFilePathCallback = filePathCallback;
        mFileChooserParams = fileChooserParams;
    }

    private void clearFileChoose() {
        mFilePathCallback = null;
        mFileChooserParams = null;
    }

    /**
     * Any previous smoother is disposed first, so only one ever drives the bar. The new one starts
     * at 0 and reports each smoothed value to updateProgressView.
     */
    private void createSmoothProgressData() {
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

    private void clearSmoothProgressData() {
        // Safe to call repeatedly; it does nothing when no smoother exists.
        if (mSmoothProgressData == null) {
            return;
        }
        mSmoothProgressData.dispose();
        mSmoothProgressData = null;
    }

    private void updateProgressView(int progress) {
        // Progress never goes backwards. For example, with the bar at 60 and a smoothed value of
        // 40, the bar stays at 60.
        int preProgress = mProgressBar.getProgress();
        if (preProgress >= progress) {
            progress = preProgress;
        }
        // Any pending tick is cancelled before the new value is set, so at most one tick is queued
        // at a time.
        mProgressBar.removeCallbacks(mUpdateProgressRunnable);
        mProgressBar.setProgress(progress);
        // Automatic ticks stop at 80; from there only real progress moves the bar. The bar hides
        // only at exactly 100, so a page stuck at 95 keeps it visible.
        if (progress < 80) {
            mProgressBar.postDelayed(mUpdateProgressRunnable, 50);
        }
        if (100 == progress) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void fileSelected(MeetingFileBean fileBean) {

    }

    @Override
    public void showToast(String msg, int duration) {
        ToastUtil.showSingletonCenterToast(msg, duration);
    }

    @Override
    public void logout() {
        // Logout, like the other host actions below, is silently dropped when no host callback is
        // set.
        if (mCallback != null) {
            mCallback.logout();
        }
    }

    @Override
    public void callBackMeetingSetting(String json) {

    }

    @Override
    public void scanCode() {
        // Exceptions from the host scanner are printed and swallowed. The scan result comes back
        // through onScanSuccess.
        try {
            if (mCallback != null) {
                mCallback.scanCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void memberSelect(MeetingContactBean meetingContactBean) {

    }

    @Override
    public void fileLoaded() {

    }

    @Override
    public void openUrl(String url, boolean external) {
        LogUtil.i(TAG, "openUrl:url=" + url + ", external=" + external + ",callback=" + mCallback);
        // A null or empty URL is logged and ignored.
        if (TextUtils.isEmpty(url)) {
            LogUtil.e(TAG, "openUrl: URL is empty");
            return;
        }
        try {
            // External URLs go to the browser helper. Internal ones replace the current page in
            // this WebView, and exceptions from either path are logged rather than thrown.
            if (external) {
                MeetingSummaryWebUrlHelper.INSTANCE.openWebUrlByBrowser(url, getActivity());
            } else {
                meetingWebViewTool.reloadUrl(url);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "openUrl: Exception occurred while trying to open URL", e);
        }
    }

    @Override
    public IWebMeeting setDebug(boolean debug) {
        return null;
    }

    @Override
    public IWebMeeting setWpsSid(String wpsSid) {
        // Only the web cookie is set here. The wpsSid field read from the arguments is left
        // unchanged, and this is returned so calls can be chained.
        WebViewUtil.setWPSIDCookie(wpsSid);
        return this;
    }

    @Override
    public IWebMeeting setUA(String ua) {
        return this;
    }

    @Override
    public void setStatusBarColor(String param, boolean isDarkMode) {
        if (mCallback != null) {
            mCallback.setStatusBarColor(param, isDarkMode);
        }
    }

    @Override
    public void setTopBarVisible(boolean visible) {
        AgoraBoolLogger.logWithFlag("setTopBarVisible:", TAG, visible);
        // The shadow follows the bar but is also gated by the shadow flag, so hiding the bar
        // always hides the shadow.
        mTopBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        mTopBarShadow.setVisibility(visible && mIsShowNativeTitleShadow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setScreenOrientation(int orientation) {
        // Orientation requests from the page are ignored on pads.
        if (MeetingSDKApp.getInstance().isPad()) {
            return;
        }
        if (mCallback != null) {
            mCallback.setScreenOrientation(orientation);
        }
    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    public void setStatusBarVisible(boolean visible) {
        if (mCallback != null) {
            // Visibility is inverted, because the host API takes a fullscreen flag: visible true
            // becomes fullscreen false.
            mCallback.setSystemUIFullscreen(!visible);
        }
    }

    @Override
    public void appAuthFinish() {

    }

    @Override
    public boolean checkThirdAppInstalled(String packageName) {
        // Always reports "not installed" when the app runs in Woa mode; otherwise the
        // installed-package check decides.
        if (MeetingSDKApp.getInstance().isWoa()) {
            //直接返回false
            return false;
        }
        return AppUtil.hasInstalled(getActivity(), packageName);
    }

    @Override
    public void singleShare(ShareLinkBean shareLink) {
        //单个app分享
        try {
            // The initial value is replaced in each branch that continues. Any type other than the
            // three strings checked returns without calling the host.
            String platform = "qq";
            JSONObject jsonObject = new JSONObject();
            if ("wechat".equals(shareLink.type)) {
                platform = "wechatSession";
            } else if ("timeline".equals(shareLink.type)) {
                platform = "wechatTimeline";
            } else if ("qq".equals(shareLink.type)) {
                platform = "qq";
            } else {
                return;
            }
            // The JSON fields mirror the share bean, with isImageFile fixed to false. Any
            // exception, such as from a null bean, is printed and the share is dropped.
            jsonObject.put("platform", platform);
            jsonObject.put("title", shareLink.title);
            jsonObject.put("desc", shareLink.summary);
            jsonObject.put("url", shareLink.url);
            jsonObject.put("imageUrl", shareLink.thumbUrl);
            jsonObject.put("wxMiniPath", shareLink.wxMiniPath);
            jsonObject.put("wxMiniAppID", shareLink.wxMiniAppID);
            jsonObject.put("isImageFile", false);
            jsonObject.put("wxminiProgramType", shareLink.wxminiProgramType);
            if (mCallback != null) {
                mCallback.singleShare(shareLink, jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void tvJoinResult(TvJoinResult tvJoinResult) {
        EventBusHelper.getInstance().post(tvJoinResult);
    }

    @Override
    public void openPrivilegeDialog(String json) {
        // The raw JSON is handed on unchanged, together with this fragment.
        WebViewCallbackHelper.sendString(this, json);
    }

    @Override
    public void openMeetingDetail(String json) {
        try {
            // The three ids are read only when accessCode is present. For example,
            // {"accessCode":"a","bookingId":5,"groupId":7} yields access_code "a", booking_id 5
            // and group_id 7. If bookingId or groupId is missing, getLong throws and nothing is
            // shown.
            JSONObject jsonObject = new JSONObject(json);
            Bundle bundle = new Bundle();
            if (jsonObject.has("accessCode")) {
                String accessCode = jsonObject.getString("accessCode");
                long bookingId = jsonObject.getLong("bookingId");
                long groupId = jsonObject.getLong("groupId");
                bundle.putString("access_code", accessCode);
                bundle.putLong("booking_id", bookingId);
                bundle.putLong("group_id", groupId);
            }
            // Without accessCode an empty bundle is still sent. This page is left before the next
            // fragment is shown.
            if (mFragmentCallback != null) {
                goBack();
                mFragmentCallback.showFragment(10, "", bundle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackClick() {
        // Both this method and onBackPressed end in onTopBackBtnClick, the same path as the top
        // back button.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        onTopBackBtnClick();
    }

    @Override
    public boolean onFragmentBackPressed() {
        //如果网页可以返回，就拦截掉
        if (meetingWebViewTool != null) {
            if (meetingWebViewTool.canGoBack()) {
                //返回上级网页
                meetingWebViewTool.goBack();
                //webview可以返回，就直接return
                return true;
            }
        }
        return false;
    }

    @Override
    public void onScanSuccess(String msg) {
        // Scan results are passed to the page through the view model, if it exists.
        if (mWebViewModel != null) {
            mWebViewModel.notifyQRScanResult(msg);
        }
    }

    @Override
    public void openRecordingView(String shorthandId) {
        try {
            // Three cases follow. The file currently being recorded jumps straight to the speech
            // screen. Otherwise the local file state picks between a server query, toasts and a
            // re-upload dialog.
            boolean isCur = PcmFileUtil.INSTANCE.isCurRecordingFile(shorthandId);
            LogUtil.d(TAG, "openRecordingView shorthandId = " + shorthandId + "     isCur = " + isCur);
            if (isCur) {
                //说明正在录制，直接跳转语音转写界面
                boolean speechRun = MeetingSpeechActivity.Companion.isRun();
                LogUtil.d(TAG, "openRecordingView | isCur recording file , isSpeechRun = " + speechRun);
                // The jump happens only if the speech activity is already running; otherwise the
                // case is just logged.
                if (speechRun) {
                    //语音录制页面是打开的（后台状态），跳转就行
                    Intent intent = new Intent(getContext(), MeetingSpeechActivity.class);
                    //表示从通知栏入口跳转
                    intent.putExtra("MeetingIntentType_key", "NOTIFY_BAR_JUMP");
                    // NEW_TASK is set because the intent is marked as coming from the
                    // notification-bar entry.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    LogUtil.e(TAG, "openRecordingView | isCur recording file , but speech activity not run!");
                }
            } else {
                //不是当前录音文件，先去查看本地的录音文件
                getFileTypeWrap(shorthandId, new FileTypeCallback() {
                    @Override
                    public void onFileType(int type) {
                        IntValueLogger.log(type, "openRecordingView | not cur recording file , type = ", TAG);
                        //请求服务端的录音状态
                        if (type == -1) {
                            // The server is queried by shorthand id. Any failure is treated as a
                            // stopped recording and shows that toast.
                            String api = "/api/v3/shorthands/" + shorthandId;
                            new MeetingHttpRequest.Builder()
                                    .api(api)
                                    .get()
                                    .tag(TAG)
                                    .addCallback(new HttpCallback<ShortHandsInfoBean>() {
                                        @Override
                                        public void onFailed(int httpCode, int code, String msg) {
                                            super.onFailed(httpCode, code, msg);
                                            StringBuilderLogger.log(new StringBuilder("onFailed shorthandId = ").append(shorthandId)
                                                    .append("    errorCode = ").append(code).append("    errorMsg = "), msg, TAG);
                                            ToastUtil.showCenterToast(MeetingBaseResources.string.meetingbase_recording_has_stopped);
                                        }

                                        @Override
                                        public void onSucceed(int httpCode, ShortHandsInfoBean response) {
                                            super.onSucceed(httpCode, response);
                                            LogUtil.d(TAG, "onSucceed shorthandId = " + shorthandId + "    response = " + response);
                                            if (response != null) {
                                                String upload_status = response.upload_status;
                                                // A failed upload shows a toast and stops, even when
                                                // the recording is still running.
                                                if (upload_status != null && upload_status.equals("failed")) {
                                                    //上传失败了，给个提示，上传失败了，推荐使用本地录音上传
                                                    StringBuilderLogger.log(new StringBuilder("onSucceed | upload failed shorthandId = "), shorthandId, TAG);
                                                    ToastUtil.showCenterToast(
                                                            SpeechTextRes.select(MeetingSdkResources.string.meetingsdk_recording_upload_failed_reupload_on_device, MeetingSdkResources.string.meetingsdk_recording_upload_failed_reupload_on_device_2));
                                                    return;
                                                }
                                            }
                                            if (response != null) {
                                                String recording_status = response.recording_status;
                                                // Only a non-null status other than "stopped" opens
                                                // the remote recording. A null status, a "stopped"
                                                // status or a null response shows the stopped toast.
                                                if (recording_status != null && !recording_status.equals("stopped")) {
                                                    //跳转到语音转写界面，看远程录音文件
                                                    boolean speechRun = MeetingSpeechActivity.Companion.isRun();
                                                    BooleanLogger.log("openRecordingView | open remote record isSpeechRun = ", TAG, speechRun);
                                                    // When the speech activity is already running, the
                                                    // user must confirm first. The new screen then opens
                                                    // only when the registered state's onDestroy fires,
                                                    // not directly from the dialog.
                                                    if (speechRun) {
                                                        //当前有录音文件，提示先停止当前录音
                                                        DialogUtil.showDialog(getActivity(),
                                                                getString(MeetingBaseResources.string.meetingbase_public_prompt),
                                                                getString(MeetingSdkResources.string.meetingsdk_close_current_recording_to_view_other),
                                                                (result, flag) -> {
                                                                    LogUtil.d(TAG, "openRecordingView | is close local result = " + result);
                                                                    if (result) {
                                                                        //然后再打开指定的文件↓
                                                                        MeetingSpeechManager.INSTANCE.setCurrentState(new IState() {
                                                                            @Override
                                                                            public void onCreate() {
                                                                                LogUtil.d(TAG, "openRecordingView setCurrentState onCreate");
                                                                            }

                                                                            @Override
                                                                            public void onDestroy() {
                                                                                LogUtil.d(TAG, "openRecordingView setCurrentState onDestroy");
                                                                                MeetingSpeechManager.INSTANCE.clearState();
                                                                                realStartSpeech(shorthandId);
                                                                            }
                                                                        });
                                                                        // After the state is registered, a SUCCESS
                                                                        // enter-meeting event is posted on the event bus.
                                                                        EnterMeetingStateBean meetingStateBean = new EnterMeetingStateBean(EnterMeetingState.SUCCESS, 0, "");
                                                                        EventBusHelper.getInstance().post(meetingStateBean);
                                                                    }
                                                                });
                                                    } else {
                                                        realStartSpeech(shorthandId);
                                                    }
                                                } else {
                                                    ToastUtil.showCenterToast(MeetingBaseResources.string.meetingbase_recording_has_stopped);
                                                }
                                            } else {
                                                ToastUtil.showCenterToast(MeetingBaseResources.string.meetingbase_recording_has_stopped);
                                            }
                                        }
                                    }).build().request();
                        } else if (type == 0) {
                            //表示录音上传成功
                            ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_recording_upload_success);
                        } else if (type == -2) {
                            //表示录音文件正在上传
                            ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_recording_uploading);
                        } else if (type == -3 && isAdded()) {
                            //表示录音文件上传失败，需要点击重新上传
                            DialogUtil.showDialog(getActivity(), getString(MeetingBaseResources.string.meetingbase_public_prompt),
                                    SpeechTextRes.getString(MeetingSdkResources.string.meetingsdk_reupload_recording_file, MeetingSdkResources.string.meetingsdk_reupload_recording_file_2),
                                    (result, flag) -> {
                                        LogUtil.d(TAG, "openRecordingView | reupload shorthandId = " + shorthandId + "    result = " + result);
                                        if (result) {
                                            //点击了重新上传
                                            getFileWrap(shorthandId, new FileCallback() {
                                                @Override
                                                public void onFile(File file) {
                                                    LogUtil.d(TAG, "openRecordingView | reupload file = " + file);
                                                    // The retry upload starts only if the record file
                                                    // lookup returned an existing file; otherwise it is
                                                    // logged.
                                                    if (file != null && file.exists()) {
                                                        BackgroundUploadManager.Companion.getInstance().retryUpload(AppUtil.getApp(), file);
                                                    } else {
                                                        LogUtil.e(TAG, "openRecordingView | reupload file not exist");
                                                    }
                                                }
                                            });
                                        }
                                    });
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception in this flow is logged, and the call returns without a UI response.
            ExceptionLogger.log(e, new StringBuilder("openRecordingView exception : "), TAG);
        }
    }

    private void chooseFile() {
        // Does nothing without a pending WebView callback, for example after it was cleared by a
        // permission refusal.
        if (mFilePathCallback == null) {
            return;
        }
        try {
            // 设置类型，未指定时为任意类型*/*
            Intent intent = new Intent(Intent.ACTION_PICK);
            // ACTION_PICK is tried with the page's accepted type. If starting it throws,
            // ACTION_GET_CONTENT for any type is used under the same request code, so
            // onActivityResult handles either.
            intent.setType(getChooseFileType());
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_FILE);
        } catch (Exception ex) {
            //打开失败，启动文件夹
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_FILE);
        }
    }

    private String getChooseFileType() {
        String fileType = null;
        if (mFileChooserParams != null) {
            // The type comes from the intent the WebView's own chooser params would build. A
            // missing or empty type falls back to any type.
            fileType = mFileChooserParams.createIntent().getType();
        }
        if (TextUtils.isEmpty(fileType)) {
            fileType = "*/*";
        }
        return fileType;
    }

    private void realStartSpeech(String shorthandId) {
        LogUtil.d(TAG, "realStartSpeech shorthandId = " + shorthandId);
        Context context = getContext();
        // A detached fragment has no context, so the jump is abandoned.
        if (context == null) {
            LogUtil.e(TAG, "realStartSpeech context == null");
            return;
        }
        //直接跳转到语音转写界面进行查看
        Intent intent = new Intent(context, MeetingSpeechActivity.class);
        intent.putExtra("MeetingIntentType_key", "remote_JUMP_TYPE");
        long shortHandsId = 0;
        try {
            // A non-numeric id falls back to 0. For example, "123" is sent as 123 and "abc" as 0.
            shortHandsId = Long.parseLong(shorthandId);
        } catch (Exception e) {
        }
        intent.putExtra("SHORT_HANDLES_ID", shortHandsId);
        startActivity(intent);
    }

    private void getFileTypeWrap(String shorthandId, FileTypeCallback fileTypeCallback) {
        // getActivity is read on the background thread, and the callback runs on the UI thread.
        ThreadManager.getInstance().runInBackground(() -> {
            int type = PcmFileUtil.INSTANCE.getRecordFileStateById(getActivity(), shorthandId);
            ThreadManager.getInstance().runOnUi(() -> {
                if (fileTypeCallback != null) {
                    fileTypeCallback.onFileType(type);
                }
            });
        }, "");
    }

    private void getFileWrap(String shorthandId, FileCallback fileCallback) {
        ThreadManager.getInstance().runInBackground(() -> {
            // Same background-then-UI hop as getFileTypeWrap, but it returns the record File for
            // the id.
            File recordFile = PcmFileUtil.INSTANCE.getRecordDirById(getActivity(), shorthandId);
            ThreadManager.getInstance().runOnUi(() -> {
                if (fileCallback != null) {
                    fileCallback.onFile(recordFile);
                }
            });
        }, "");
    }

    /**
     * Receives the local record state code on the UI thread; openRecordingView branches on its
     * value.
     */
    public interface FileTypeCallback {
        void onFileType(int type);
    }

    /**
     * Receives the record File on the UI thread; openRecordingView treats null or missing files as
     * "not found".
     */
    public interface FileCallback {
        void onFile(File file);
    }

    @Override
    public void fullScreen(boolean isFullScreen) {
        // Fullscreen hides the native top bar and its shadow; leaving fullscreen shows both again.
        setTopBarVisible(!isFullScreen);
    }

    @Override
    public void webLog(String logMsg) {

    }

    @Override
    public void openRecordList() {
        try {
            // Does nothing without a fragment host; exceptions from it are printed and swallowed.
            if (mFragmentCallback != null) {
                mFragmentCallback.showFragment(
                        33,
                        "",
                        null
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before initBundle runs, because that is the only place the outer callback is
     * read from the map.
     */
    public void setParamsHashMap(HashMap<String, Object> paramsHashMap) {
        this.paramsHashMap = paramsHashMap;
    }

    @Override
    public void evaluateJavascript(String value) {
        if (meetingWebViewTool != null) {
            // The script runs without a result callback and is ignored while the web view is not
            // built.
            meetingWebViewTool.evaluateJavascript(value, null);
        }
    }

    @Override
    public void goBack() {
        onTopBackBtnClick();
    }

    public static MeetingRecordWebViewFragment newInstance(String url, String wpsSid, String meetingUA, boolean isShowActionBar, String defaultTitle) {
        // Delegates with the top-bar shadow shown.
        return newInstance(url, wpsSid, meetingUA, isShowActionBar, true, defaultTitle);
    }

    /**
     * No root UA or pad fullscreen key is written, so initBundle falls back to "" and false.
     */
    public static MeetingRecordWebViewFragment newInstance(String url, String wpsSid, String meetingUA, boolean isShowActionBar, boolean isShowActionBarShadow, String defaultTitle) {
        MeetingRecordWebViewFragment fragment = new MeetingRecordWebViewFragment();
        Bundle bundle = BundleUtil.createBundle("url", url,
                "sid", wpsSid);
        bundle.putString("ua", meetingUA);
        bundle.putBoolean("is_show_action_bar", isShowActionBar);
        bundle.putBoolean("is_show_action_bar_shadow", isShowActionBarShadow);
        bundle.putString("title", defaultTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MeetingRecordWebViewFragment newInstance(String url, String wpsSid, String meetingUA, boolean isShowActionBar, boolean isShowActionBarShadow, String defaultTitle, String rootUA, boolean isPadFullScreen) {
        MeetingRecordWebViewFragment fragment = new MeetingRecordWebViewFragment();
        Bundle bundle = BundleUtil.createBundle("url", url,
                "sid", wpsSid);
        bundle.putString("ua", meetingUA);
        bundle.putBoolean("is_show_action_bar", isShowActionBar);
        bundle.putBoolean("is_show_action_bar_shadow", isShowActionBarShadow);
        bundle.putString("title", defaultTitle);
        bundle.putString("root_ua", rootUA);
        bundle.putBoolean("is_pad_full_screen", isPadFullScreen);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Passes the bundle through unchanged, so it must use the keys initBundle reads. Missing
     * booleans default to false, except the shadow, which defaults to true.
     */
    public static MeetingRecordWebViewFragment newInstance(Bundle bundle) {
        MeetingRecordWebViewFragment fragment = new MeetingRecordWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AgoraBoolLogger.logWithFlag("onHiddenChanged:", TAG, hidden);
        if (meetingWebViewTool != null) {
            // Hiding pauses the WebView and showing resumes it, like a lifecycle pause.
            if (hidden) {
                meetingWebViewTool.onPause();
            } else {
                meetingWebViewTool.onResume();
            }
        }
        // The keyboard listener is removed when hidden. It is re-added only if the fragment is
        // resumed; otherwise onResume adds it later.
        if (hidden) {
            destroyKeyboardListener();
        } else if (isResumed()) {
            keyboardListenerReleased = false;
            addKeyboardListener();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AgoraBoolLogger.logWithFlag("setUserVisibleHint:", TAG, isVisibleToUser);
        // Pauses and resumes the WebView only; keyboard handling is left to onResume and
        // onHiddenChanged.
        if (meetingWebViewTool != null) {
            if (!isVisibleToUser) {
                meetingWebViewTool.onPause();
            } else {
                meetingWebViewTool.onResume();
            }
        }
    }

    private void setupKeyboardAvoidance() {
        if (flWebViewContainer == null) {
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(flWebViewContainer, (v, insets) -> {
            // The IME bottom inset is the keyboard height. It is turned into the keyboard's top
            // edge in window pixels, so decor height 2000 and inset 800 pass 1200 to
            // applyKeyboardInset.
            int keyboardHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
            if (getActivity() == null) {
                return insets;
            }

            if (keyboardHeight > 0) {
                appliedImePadding = true;
                applyKeyboardInset(getActivity().getWindow().getDecorView().getHeight() - keyboardHeight);
            } else if (appliedImePadding) {
                appliedImePadding = false;
                applyWebContainerBottomPadding(defaultContainerBottomPadding);
            }
            return insets;
        });
        flWebViewContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(@NonNull View v) {
                // Insets are requested again on every attach, so the listener sees the current
                // keyboard state.
                ViewCompat.requestApplyInsets(v);
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull View v) {
            }
        });
        // If the container is already attached, no attach event will come, so insets are requested
        // now.
        if (flWebViewContainer.isAttachedToWindow()) {
            ViewCompat.requestApplyInsets(flWebViewContainer);
        }
    }

    private void addKeyboardListener() {
        // Skips when the listener was released, the fragment is detached, the view is gone or a
        // provider already exists.
        if (keyboardListenerReleased || !isAdded() || getActivity() == null || flWebViewContainer == null || heightProvider != null) {
            return;
        }
        // The provider reports its int value straight into applyKeyboardInset. Insets are then
        // re-requested, so both sources start from the current state.
        heightProvider = new HeightProvider(getActivity()).init().setHeightListener2(this::applyKeyboardInset);
        ViewCompat.requestApplyInsets(flWebViewContainer);
        LogUtil.i(TAG, "会议记录键盘监听已启动");
    }

    private void destroyKeyboardListener() {
        // Setting the released flag blocks late add calls until onResume or onHiddenChanged clears
        // it. The default padding is put back.
        keyboardListenerReleased = true;
        appliedImePadding = false;
        if (heightProvider != null) {
            heightProvider.clear();
            heightProvider = null;
        }
        applyWebContainerBottomPadding(defaultContainerBottomPadding);
    }

    private void applyKeyboardInset(int keyboardHeight) {
        if (getActivity() == null || flWebViewContainer == null) {
            return;
        }
        int[] locations = new int[2];
        // The container's window position gives its bottom edge, and the bottom padding covers the
        // part below the keyboard top. For example, top 200 plus height 1700 gives bottom 1900; a
        // keyboard top of 1200 on a 2000 px screen is under 1500, so the padding becomes 700.
        flWebViewContainer.getLocationInWindow(locations);
        int webContainerTop = locations[1];
        int webContainerBottom = webContainerTop + flWebViewContainer.getMeasuredHeight();
        int bottomPadding;
        // Values at or above 75% of the screen height, such as 1600 of 2000, count as no keyboard
        // and restore the default padding. Math.max keeps the padding from going negative.
        if (keyboardHeight < SystemUiUtil.getScreenHeight(getActivity()) * KEYBOARD_VISIBLE_RATIO) {
            bottomPadding = Math.max(webContainerBottom - keyboardHeight, 0);
        } else {
            bottomPadding = defaultContainerBottomPadding;
        }
        applyWebContainerBottomPadding(bottomPadding);
    }

    private void applyWebContainerBottomPadding(int bottomPadding) {
        // Only the bottom padding changes, and nothing is set or logged when it already has the
        // requested value.
        if (flWebViewContainer != null && flWebViewContainer.getPaddingBottom() != bottomPadding) {
            flWebViewContainer.setPadding(flWebViewContainer.getPaddingLeft(), flWebViewContainer.getPaddingTop(), flWebViewContainer.getPaddingRight(), bottomPadding);
            IntLogHelper.logInt(bottomPadding, "会议记录 WebView 底部间距调整为 ", TAG);
        }
    }
}
