/*
 * Hosts one web page in a WebView and links it to native features. A JavaScript interface forwards
 * page calls to mJSCallback, which answers by building "callback(json)" scripts and running them
 * through evaluateJavascript on the UI thread. Function names the page registers for async events
 * are kept in mJSListeners and looked up when a native result arrives, such as a scan result.
 * Login, file picking, image saving and scanning each start a request (an activity for result or a
 * permission prompt), keep pending state in fields, and finish in the matching onActivityResult or
 * onRequestPermissionsResult branch. Login outcome, logout and file updates travel as local
 * broadcasts to mReceiver, and subclasses plug in back handling, history rules and login reactions
 * through abstract and hook methods.
 */
package cn.norvavio.yun.web;

import app.util.BatteryUtils;
import app.util.DialogHelper2;
import app.util.GsonUtils2;
import app.util.KeyboardUtils2;
import app.util.LocalBroadcastUtils;
import app.logging.Logger2;
import app.util.NetworkUtils2;
import app.util.StatusBarUtils;
import app.util.ToastUtils2;
import app.util.WebViewUtils;

import clipboard.ClipboardPayload;

import progress.ProgressCallbacks;
import progress.SmoothProgressData;

import cn.norvavio.yun.main.js.PreloadListener;
import cn.norvavio.yun.main.js.PreloadListenerAdapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import cn.norvavio.yun.R;
import cn.norvavio.yun.YunHelper;
import cn.norvavio.yun.base.BaseActivity;
import cn.norvavio.yun.main.js.YunJSInterface;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.permission.PermissionActivity;
import cn.norvavio.yun.qrcode.QRCodeScannerManager;
import cn.norvavio.yun.sdk.context.SdkAgent;
import cn.norvavio.yun.sdk.login.LoginActivity;
import cn.norvavio.yun.sdk.login.LoginPrivatizationActivity;
import cn.norvavio.yun.share.ShareDialog;
import cn.norvavio.yun.share.ShareItem2;
import cn.norvavio.yun.share.ShareUtil;
import cn.norvavio.obderio.model.session.Session;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for screens that show one web page with a native top bar, a load progress bar and
 * a network error panel. Subclasses supply back handling, history clearing and login reactions,
 * and may override the styling hooks that initView reads once.
 */
public abstract class BaseWebActivity extends BaseActivity {
    private static final String TAG = "BaseWebActivity";
    /**
     * REQUEST_CODE_CHOOSE_FILE is used both for a storage permission request and for the picker
     * activity. Those results arrive in different callbacks, so sharing the code does not mix them
     * up.
     */
    private static final int REQUEST_CODE_LOGIN = 100;
    private static final int REQUEST_CODE_CHOOSE_FILE = 101;
    private static final int REQUEST_CODE_DOWNLOAD_FILE = 102;
    private static final int REQUEST_PERMISSION_SAVE_ALBUM = 1000;
    private static final int REQUEST_PERMISSION_CAMERA = 1001;

    /**
     * Assigned in initView. The public helpers below check it for null so they do nothing while it
     * is unset.
     */
    private WebView mWebView;
    protected ProgressBar mProgressBar;
    /**
     * Maps an event key chosen by the page to the JavaScript function to call for it, e.g.
     * scanCodeListener to onScan. Filled by jsRegisterListeners and trimmed by
     * jsUnRegisterListeners.
     */
    protected Map<String, String> mJSListeners;

    /**
     * Set by onReceivedError and cleared at each onPageStarted. onPageFinished hides the error
     * panel only when this is false, so a failed load keeps its error view after it finishes.
     */
    private boolean mIsError;
    /**
     * Wall-clock millis. getPageLoadTime reports finish minus start and getJsLoadTime reports
     * JS-loaded minus start, both measured from the latest page start.
     */
    private long mPageStartTime;
    private long mPageFinishTime;
    private long mJSLoadedTime;

    private TextView mTitleView;
    /**
     * Title from the launch extras. When non-empty it replaces every title the page reports.
     */
    private String mTitle;
    private View mTopBar;
    private View mTopBarShadow;
    private View mRoot;
    private View mNetworkErrorView;
    private TextView mNetworkErrorDesc;
    private View mNetworkErrorRefresh;

    /**
     * Function name used for UPDATE_FILES broadcasts. While it is empty those broadcasts are
     * dropped.
     */
    private String mUpdateFilesListener;
    /**
     * Image URL kept from the long-press menu while a storage permission request is pending, then
     * consumed in onRequestPermissionsResult.
     */
    private String mNeedDownloadImageUrl;
    /**
     * 上传文件
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Kept beside the callback so getChooseFileType can read the page's accepted types when the
     * picker opens, possibly after a permission round trip.
     */
    private WebChromeClient.FileChooserParams mFileChooserParams;

    private ShareDialog mShareDialog;
    /**
     * 根据Js设置的topbar可见性控制topbar显示或隐藏
     */
    private boolean mJSTitleBarVisible = true;

    /**
     * Created anew at each onPageStarted and released on destroy. Its listener drives
     * updateProgress.
     */
    private SmoothProgressData mSmoothProgressData;

    /**
     * The listener map is created in the constructor so it exists before onCreate and before any
     * page call.
     */
    public BaseWebActivity() {
        mJSListeners = new HashMap<>();
    }

    /**
     * initData runs first so mTitle is set before the WebView can report a title. initMsg
     * registers broadcasts last, once the views that the handlers touch exist.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);

        initData();
        initView();
        initMsg();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 30004:
                // 扫码结果
                if (resultCode == Activity.RESULT_OK) {
                    // The scanned text is wrapped in an object and passed to the function the page
                    // registered under scanCodeListener. With listener onScan and result abc, the
                    // script is onScan({"url":"abc"}). Nothing is sent when either value is empty.
                    String url = data.getStringExtra("SCAN_RESULT");
                    if (!TextUtils.isEmpty(url)) {
                        String jsListener = mJSListeners.get("scanCodeListener");
                        if (!TextUtils.isEmpty(jsListener)) {
                            try {
                                evaluateJavascript(String.format("%s(%s)", jsListener, new JSONObject().put("url", url)));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            case REQUEST_CODE_LOGIN:
                Logger2.log("Login", "MainActivity callback login msg");
                // Result code 1001 reruns checkLogin, which returns at once if a session now
                // exists and otherwise opens the login screen again.
                if (resultCode == 1001) {
                    checkLogin();
                } else if (resultCode == Activity.RESULT_OK) {
                    // The session is first decoded from the result's data string. If that fails,
                    // it is read from the serializable extra; an exception there is only logged
                    // and leaves session null.
                    Session session = Session.decodeFromString(data.getDataString());
                    if (session == null) {
                        try {
                            session = (Session) data.getSerializableExtra("session");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String wpsSids = data.getStringExtra("key_wps_sids");
                    // Login counts as failed unless a session with a non-empty sid was found.
                    // Either outcome is announced by broadcast, and mReceiver turns it into
                    // onLoginSuccess or onLoginFail because initMsg registers both actions.
                    if (session == null || TextUtils.isEmpty(session.getWpsSid())) {
                        LocalBroadcastUtils.sendActionSync("cn.norvavio.yun.ON_LOGIN_FAIL");
                    } else {
                        YunHelper.UserCache.setSession(session);
                        YunHelper.UserCache.setWpsSids(wpsSids);
                        LocalBroadcastUtils.sendActionSync("cn.norvavio.yun.ON_LOGIN_SUCCESS");
                    }
                } else {
                    LocalBroadcastUtils.sendActionSync("cn.norvavio.yun.ON_LOGIN_FAIL");
                }
                break;
            case REQUEST_CODE_CHOOSE_FILE:
                //选择照片
                if (mFilePathCallback == null) {
                    // With no pending callback, the picked result has nowhere to go.
                    return;
                }

                // On success the picked Uri goes to the page and the callback is dropped.
                // clearFileChoose below then sends an empty array only when the pick was
                // cancelled, so the page gets exactly one answer either way.
                if (resultCode == Activity.RESULT_OK) {
                    mFilePathCallback.onReceiveValue(new Uri[]{data.getData()});
                    mFilePathCallback = null;
                }
                clearFileChoose();
                break;
            case REQUEST_CODE_DOWNLOAD_FILE:
                // The returned Uri's path is used directly as a file path and handed to the share
                // chooser. An empty path stops here.
                if (resultCode == Activity.RESULT_OK && data.getData() != null) {
                    String downloadPath = data.getData().getPath();
                    if (TextUtils.isEmpty(downloadPath)) {
                        return;
                    }
                    File file = new File(downloadPath);
                    shareDownloadDocumentsFile(file);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Final, so subclasses customize onBack instead. The back key first walks back through the
     * WebView history and calls onBack only when there is no history left.
     */
    @Override
    public final void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            onBack();
        }
    }

    /**
     * Undoes what initView, initMsg and the progress code set up: the JavaScript interface under
     * the name it was added with, the WebView, the broadcast receiver, the progress data and any
     * pending progress tick.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mWebView != null) {
            mWebView.removeJavascriptInterface("WPSDoc");

            WebViewUtils.clearWebView(mWebView);
        }
        LocalBroadcastUtils.unregisterReceiver2(mReceiver);
        clearSmoothProgressData();
        if (mProgressBar != null) {
            mProgressBar.removeCallbacks(mUpdateProgressRunnable);
        }
    }

    /**
     * Called on each history update with the new URL. Returning true wipes the WebView history, so
     * the back key stops at that page.
     */
    protected abstract boolean isNeedClearHistory(String url);

    /**
     * Called when back is pressed and the WebView has no history left.
     */
    protected abstract void onBack();

    /**
     * 登录成功后调用此方法
     */
    protected abstract void onLoginSuccess();

    /**
     * Hook run after each page finishes loading.
     */
    protected void onPageFinished() {

    }

    /**
     * Hook for URLs that the page or an OPEN_URL broadcast asks to open. Does nothing here.
     */
    protected void onOpenUrl(String url) {

    }

    /**
     * Called from mReceiver when the login-fail broadcast arrives.
     */
    protected abstract void onLoginFail();

    /**
     * Returns null until initView has set the WebView.
     */
    protected String getCurrentUrl() {
        if (mWebView == null) {
            return null;
        }
        return mWebView.getUrl();
    }

    protected void reLoad() {
        if (mWebView == null) {
            return;
        }
        mWebView.reload();
    }

    protected void loadUrl(String url) {
        if (mWebView == null) {
            return;
        }
        mWebView.loadUrl(url);
    }

    protected void clearHistory() {
        if (mWebView == null) {
            return;
        }
        mWebView.clearHistory();
    }

    /**
     * 导航栏背景色
     *
     * @return 背景色
     */
    protected int getTopBackground() {
        // Read once by initView and used for both the top bar and the status bar color.
        return getResources().getColor(android.R.color.white);
    }


    /**
     * 标题颜色
     *
     * @return 标题色
     */
    protected int getTopTitleColor() {
        // Read once by initView for the title text.
        return getResources().getColor(android.R.color.black);
    }

    /**
     * 返回按钮图片
     *
     * @return 图片res
     */
    protected int getTopBackIconRes() {
        return R.drawable.meetingsdk_back_black_icon;
    }

    /**
     * 是否需要显示导航栏
     *
     * @return 是否显示
     */
    protected boolean isNeedTopBar() {
        // Only one input to top bar visibility. setTopBarVisible also requires that the page has
        // not hidden the bar.
        return true;
    }

    /**
     * 进度条 drawable
     */
    protected Drawable getProgressBarDrawable() {
        return getResources().getDrawable(R.drawable.meetingsdk_web_app_progress_drawable);
    }


    /**
     * Hook that lets subclasses add broadcast actions before initMsg registers the list. OPEN_URL
     * and EXECUTE_JS are handled by mReceiver but are not in the base list.
     */
    protected void appendMsg(List<String> msgList) {

    }

    /**
     * 是否是功能页面
     */
    protected boolean isFunctionPage() {
        // closeFunctionPage finishes the activity only when this returns true.
        return false;
    }

    /**
     * 是否需要获取DeviceId
     */
    protected boolean isGetDeviceId() {
        return true;
    }

    /**
     * Views are looked up and styled before the WebView clients are attached. The error panel
     * views are assigned at the end, still before any page loads, because the clients' error
     * handling uses them.
     */
    private void initView() {
        mRoot = findViewById(R.id.root);
        //	顶部导航条
        mTopBar = findViewById(R.id.top_bar);
        int bgColor = getTopBackground();
        mTopBar.setBackgroundColor(bgColor);
        getWindow().setStatusBarColor(bgColor);
        //	顶部阴影
        mTopBarShadow = findViewById(R.id.top_bar_shadow);
        //	顶部返回按钮
        ImageView imgTopBack = findViewById(R.id.top_back_button);
        imgTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTopBackClick();
            }
        });
        imgTopBack.setImageResource(getTopBackIconRes());
        mTitleView = findViewById(R.id.top_title);
        mTitleView.setTextColor(getTopTitleColor());
        //	顶部导航条初始化
        setTopBarVisible(isNeedTopBar());
        //	加载进度条
        mProgressBar = findViewById(R.id.web_progress_bar);
        mProgressBar.setProgressDrawable(getProgressBarDrawable());

        mWebView = findViewById(R.id.web_view);
        // 设置 WebView 参数
        WebViewUtils.setupWebView(mWebView);
        // 注册长按监听事件
        registerForContextMenu(mWebView);
        mWebView.setWebViewClient(new WebViewClient() {
            // Records the finish time, hides the error panel unless this load reported an error,
            // then runs the subclass hook.
            @Override
            public void onPageFinished(WebView view, String url) {
                mPageFinishTime = System.currentTimeMillis();
                if (!mIsError) {
                    setNetworkErrorVisible(false);
                }
                BaseWebActivity.this.onPageFinished();
            }

            // Each page start clears the error flag and resets the bar to 0 with a fresh smoothing
            // object, then gives that object an initial value of 1.0f.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mPageStartTime = System.currentTimeMillis();
                mIsError = false;
                createSmoothProgressData();
                mProgressBar.removeCallbacks(mUpdateProgressRunnable);
                mProgressBar.setProgress(0);
                mProgressBar.setVisibility(View.VISIBLE);
                mSmoothProgressData.setProgress(1.0f);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            // Uses the failing URL string to decide which error message to show.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                boolean isUrlValid = URLUtil.isValidUrl(failingUrl);
                showNetworkError(isUrlValid);
            }

            // An invalid URL gets its own message and no refresh button. A valid one gets a
            // clickable retry button and a message chosen by whether the network is available.
            private void showNetworkError(boolean isUrlValid) {
                mIsError = true;
                setNetworkErrorVisible(true);
                if (isUrlValid) {
                    if (NetworkUtils2.isNetworkAvailable()) {
                        mNetworkErrorRefresh.setVisibility(View.VISIBLE);
                        mNetworkErrorRefresh.setClickable(true);
                        mNetworkErrorDesc.setText(R.string.public_webview_server_error);
                    } else {
                        mNetworkErrorRefresh.setVisibility(View.VISIBLE);
                        mNetworkErrorRefresh.setClickable(true);
                        mNetworkErrorDesc.setText(R.string.public_webview_no_network);
                    }
                } else {
                    mNetworkErrorRefresh.setVisibility(View.GONE);
                    mNetworkErrorDesc.setText(R.string.public_webview_url_invalid);
                }
            }

            // market: links open through an external activity. If no activity can take them,
            // startActivity throws, a toast is shown, and the URL falls through to the default
            // handling.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url.startsWith("market:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showSingletonCenterToast(cn.norvavio.yun.meetingsdk.R.string.meetingsdk_system_no_market, Toast.LENGTH_SHORT);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Runs after the default update, so the history that already includes the new URL is
            // cleared when the subclass asks for it.
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);

                if (isNeedClearHistory(url)) {
                    view.clearHistory();
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            // A launch title, when set, wins over every title the page reports.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(mTitle)) {
                    title = mTitle;
                }

                mTitleView.setText(title);
            }


            // The callback is stored before any permission check so it survives a permission round
            // trip. From Android 13 on, no storage permission is asked and the picker opens at
            // once. Otherwise the picker opens only when the check reports the permission held; if
            // not, onRequestPermissionsResult continues the flow, and clearFileChoose is passed as
            // the alternate action. Returning true tells WebView the callback will be answered.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                setFileChoose(filePathCallback, fileChooserParams);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        || DialogHelper2.checkAndRequestPermission(BaseWebActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_CODE_CHOOSE_FILE, getString(R.string.permission_storage_desc), true, () -> clearFileChoose())) {
                    chooseFile();
                }
                return true;
            }

            // Page progress is forwarded to the smoothing object, which is null before the first
            // page start and after destroy.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mSmoothProgressData != null) {
                    mSmoothProgressData.setProgress(newProgress);
                }
            }

        });

        // Appends an app-specific suffix to the WebView's default user agent. The suffix is
        // formatted from the app's base agent and a device class of tablet or mobile.
        String specialAgent = getString(R.string.meetingsdk_h5_user_agent, YunHelper.AppInfo.getUserAgent(),
                "2.04.330", "cn00587", "",
                MeetingSDKApp.getInstance().isPad() ? "tablet" : "mobile");
        String userAgent = mWebView.getSettings().getUserAgentString();
        userAgent += " " + specialAgent;
        mWebView.getSettings().setUserAgentString(userAgent);
        Logger2.log("User-Agent:", mWebView.getSettings().getUserAgentString());
        // This name must match the one removed in onDestroy. Page calls reach mJSCallback through
        // this interface.
        mWebView.addJavascriptInterface(new YunJSInterface(mJSCallback), "WPSDoc");

        mNetworkErrorView = findViewById(R.id.network_error_layout);
        mNetworkErrorDesc = findViewById(R.id.network_error_desc);
        mNetworkErrorRefresh = findViewById(R.id.web_app_refresh);
        mNetworkErrorRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before reloading so repeated taps do not pile up reloads.
                // showNetworkError makes it clickable again when the next error appears.
                mNetworkErrorRefresh.setClickable(false);
                mWebView.reload();
            }
        });
        // Created once and reused by both share entry points. It is dismissed in onPause.
        mShareDialog = new ShareDialog(this);
    }

    /**
     * Stores the pending WebView file request. chooseFile and the result handlers read these
     * fields.
     */
    private void setFileChoose(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        mFilePathCallback = filePathCallback;
        mFileChooserParams = fileChooserParams;
    }

    /**
     * Answers a pending request with an empty array so WebView is not left waiting, then forgets
     * the accepted types. The callback is left alone if it was already answered.
     */
    private void clearFileChoose() {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(new Uri[0]);
            mFilePathCallback = null;
        }
        mFileChooserParams = null;
    }

    /**
     * top menu 点击
     */
    private void onTopBackClick() {
        // The first tap closes the soft keyboard if it is open. Only a tap with no keyboard
        // showing goes back.
        if (KeyboardUtils2.isKeyboardShown(mRoot)) {
            KeyboardUtils2.hideKeyboard(mRoot);
        } else {
            onBackPressed();
        }
    }

    /**
     * 设置 topbar 可见性
     */
    private void setTopBarVisible(boolean visible) {
        // The bar shows only when both the caller and the page allow it. For example, isNeedTopBar
        // true with the page having hidden the bar leaves it gone.
        visible = visible && mJSTitleBarVisible;
        mTopBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        mTopBarShadow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置错误视图的可视性
     */
    private void setNetworkErrorVisible(boolean visible) {
        // Every change to the error panel reapplies top bar visibility from isNeedTopBar and the
        // page flag.
        mNetworkErrorView.setVisibility(visible ? View.VISIBLE : View.GONE);
        setTopBarVisible(isNeedTopBar()); //回复 topbar 的显隐
    }

    /**
     * Empty scripts are dropped. Others are posted to the UI thread, because the WebView must be
     * driven from it, and the WebView is checked again there since it may be gone by then. The
     * script's result is ignored.
     */
    protected void evaluateJavascript(String script) {
        if (TextUtils.isEmpty(script)) {
            return;
        }

        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    if (!TextUtils.isEmpty(script)) {
                        String scriptWithToken = String.format("javascript:%s", script);
                        mWebView.evaluateJavascript(scriptWithToken, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * 分享下载的文件
     */
    private void shareDownloadDocumentsFile(@Nullable File file) {
        // A missing file or content Uri ends the method quietly. Any failure is caught and only
        // logged.
        try {
            if (file == null || !file.exists()) {
                return;
            }

            Uri uri = FileProvider.getUriForFile(this, "cn.norvavio.meeting.fileProvider", file);
            if (uri == null) {
                return;
            }

            String filePath = file.getAbsolutePath();
            // The extension is the text after the last dot, so report.pdf gives pdf. With no dot
            // the whole path is used, no MIME type is found, and the share type stays null.
            String suffix = filePath.substring(filePath.lastIndexOf(".") + 1);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);

            // The chooser shows the file name as its title and offers the content Uri as the
            // stream.
            ShareCompat.IntentBuilder intentBuilder = ShareCompat.IntentBuilder.from(this)
                    .setType(mimeType)
                    .setChooserTitle(file.getName())
                    .setStream(uri);

            Intent intent = intentBuilder.getIntent();
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intentBuilder.startChooser();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The base list covers logout, login outcome and file updates. appendMsg runs before
     * registration, so subclass actions are registered in the same call.
     */
    private void initMsg() {
        List<String> msgList = new ArrayList<String>();
        msgList.add("cn.norvavio.yun.MSG_LOGOUT");
        msgList.add("cn.norvavio.yun.ON_LOGIN_FAIL");
        msgList.add("cn.norvavio.yun.ON_LOGIN_SUCCESS");
        msgList.add("cn.norvavio.yun.UPDATE_FILES");
        appendMsg(msgList);
        LocalBroadcastUtils.registerActions(mReceiver, msgList);
    }

    /**
     * Only the title extra is read. With no extras, mTitle stays null and page titles are shown.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        if (bundle.containsKey("title")) {
            mTitle = bundle.getString("title");
        }
    }

    /**
     * Returns true when a session exists. Otherwise it starts the login screen for a result and
     * returns false; the outcome arrives in onActivityResult under REQUEST_CODE_LOGIN.
     */
    protected boolean checkLogin() {
        if (YunHelper.UserCache.hasSession()) {
            return true;
        } else {
            joinLoginActivity(false);
            return false;
        }
    }

    /**
     * The two branches differ only in the target screen, chosen by SdkAgent.isPrivatization().
     * Both pass the back-button flag and a default-agree flag taken from the protocol preferences.
     */
    protected void joinLoginActivity(boolean showBackButton) {
        Intent intent;
        if (SdkAgent.isPrivatization()) {
            Logger2.log(TAG, "jump privatization login view");
            intent = new Intent(this, LoginPrivatizationActivity.class);
            intent.putExtra("cn.norvavio.yun.SHOW_BACK_BUTTON", showBackButton);
            boolean isDefaultAgree = YunHelper.ProtocolPrefs.consumeLoginDefaultAgree();
            intent.putExtra("cn.norvavio.yun.DEFAULT_AGREE_PROTOCOL", isDefaultAgree);
            startActivityForResult(intent, REQUEST_CODE_LOGIN);
        } else {
            intent = new Intent(this, LoginActivity.class);
            intent.putExtra("cn.norvavio.yun.SHOW_BACK_BUTTON", showBackButton);
            boolean isDefaultAgree = YunHelper.ProtocolPrefs.consumeLoginDefaultAgree();
            intent.putExtra("cn.norvavio.yun.DEFAULT_AGREE_PROTOCOL", isDefaultAgree);
            startActivityForResult(intent, REQUEST_CODE_LOGIN);
        }
    }

    /**
     * The share dialog is closed whenever the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mShareDialog != null) {
            mShareDialog.dismiss();
        }
    }


    // 长按保存图片
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Adds a save item only for long presses on images. Hit results of any other type produce
        // no menu item.
        super.onCreateContextMenu(menu, v, menuInfo);

        final WebView.HitTestResult result = mWebView.getHitTestResult();
        int type = result.getType();
        if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            String targetUrl = result.getExtra();
            if (!TextUtils.isEmpty(targetUrl)) {
                boolean isNetworkUrl = URLUtil.isNetworkUrl(targetUrl);
                // Only http or https URLs and data:image/ URIs can be saved. Any other URL adds
                // nothing, and on inner builds it is shown in a toast.
                if (isNetworkUrl || targetUrl.startsWith("data:image/")) {
                    menu.add(R.string.web_img_menu_item_album).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Saves right away when storage permission is held. Otherwise the URL
                            // is kept so onRequestPermissionsResult can save it after the user
                            // answers. Returning false lets normal menu processing continue.
                            if (DialogHelper2.checkAndRequestPermission(BaseWebActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_PERMISSION_SAVE_ALBUM, getString(R.string.permission_photo_desc), true, null)) {
                                downloadImage(targetUrl);
                            } else {
                                mNeedDownloadImageUrl = targetUrl;
                            }
                            return false;
                        }
                    });
                } else if (YunHelper.AppInfo.isInnerBuild()) {
                    ToastUtils2.showToast("InvalidUrl: " + targetUrl);
                }
            }
        }
    }

    /**
     * Chooses the save path by URL kind. The menu offers the item only for these two kinds, so any
     * other URL does nothing here.
     */
    private void downloadImage(String url) {
        if (URLUtil.isNetworkUrl(url)) {

            ImageSaver.downloadToAlbum(url);
        } else if (url.startsWith("data:image/")) {

            ImageSaver.saveBase64ToAlbum(url);
        }
    }

    /**
     * Each branch resumes a flow that paused for a permission: file choosing, image saving or
     * scanning. A refusal shows a prompt; for the file chooser, the prompt's action clears the
     * pending request so the page gets an empty answer.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_CHOOSE_FILE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                chooseFile();
            } else {
                DialogHelper2.showPromptDialog(BaseWebActivity.this, getString(R.string.permission_storage_refuse), () -> clearFileChoose());
            }
        } else if (requestCode == REQUEST_PERMISSION_SAVE_ALBUM) {
            // The pending URL is cleared after either outcome, so a later grant cannot save an old
            // image.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && !TextUtils.isEmpty(mNeedDownloadImageUrl)) {
                downloadImage(mNeedDownloadImageUrl);
            } else {
                DialogHelper2.showPromptDialog(BaseWebActivity.this, getString(R.string.permission_storage_refuse), null);
            }
            mNeedDownloadImageUrl = null;
        } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                QRCodeScannerManager.Companion.getInstance().startScanActivity(this);
            } else {
                DialogHelper2.showPromptDialog(BaseWebActivity.this, getString(R.string.permission_camera_refuse), null);
            }
        }
    }

    /**
     * 启动文件选择
     */
    private void chooseFile() {
        // Once the request has been cleared, there is nothing left to answer.
        if (mFilePathCallback == null) {
            return;
        }

        try {
            // The pick intent uses the page's accepted type. If starting it throws, the catch
            // retries with a content request for any type.
            Intent pickIntent = new Intent(Intent.ACTION_PICK);
            pickIntent.setType(getChooseFileType());
            startActivityForResult(pickIntent, REQUEST_CODE_CHOOSE_FILE);
        } catch (Exception e) {
            Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
            getIntent.setType("*/*");
            startActivityForResult(getIntent, REQUEST_CODE_CHOOSE_FILE);
        }
    }

    /**
     * 获取选择文件的type
     */
    private String getChooseFileType() {
        String type = null;
        if (mFileChooserParams != null) {
            type = mFileChooserParams.createIntent().getType();
        }
        if (TextUtils.isEmpty(type)) {
            type = "*/*";
        }
        return type;
    }

    // JS 监听实现
    private PreloadListener mJSCallback = new PreloadListenerAdapter() {
        // Records when the page reported its scripts loaded. getJsLoadTime measures from the last
        // page start to this moment.
        @Override
        public void onJsLoaded() {
            mJSLoadedTime = System.currentTimeMillis();
            onPageFinished();
        }

        // Expects {"type":0} to open the permission screen. Other types are ignored, and a missing
        // or non-numeric type is only logged.
        @Override
        public void openPermissionPage(String type) {
            if (TextUtils.isEmpty(type)) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(type);
                int permissionType = jsonObject.getInt("type");
                if (permissionType == 0) {
                    startActivity(new Intent(BaseWebActivity.this, PermissionActivity.class));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void openFunctionPage(String paramsStr) {
            if (TextUtils.isEmpty(paramsStr)) {
                return;
            }

            try {
                // Expects a url plus optional title, webtype and needTitleBar; absent keys give an
                // empty title, 0 and false. Without a url nothing opens. Otherwise
                // FunctionWebActivity gets the url as its data and the other values as extras.
                JSONObject jsonObject = new JSONObject(paramsStr);
                String url = jsonObject.optString("url");
                String title = jsonObject.optString("title");
                int webType = jsonObject.optInt("webtype", 0);
                boolean needTitleBar = jsonObject.optBoolean("needTitleBar");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(BaseWebActivity.this, FunctionWebActivity.class);
                intent.setData(Uri.parse(url));
                if (!TextUtils.isEmpty(title)) {
                    intent.putExtra("title", title);
                }
                intent.putExtra("webtype", webType);
                intent.putExtra("needTitleBar", needTitleBar);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Ignored unless this screen reports itself as a function page.
        @Override
        public void closeFunctionPage() {
            if (isFunctionPage()) {
                finish();
            }
        }

        // Merges an object of event keys to function names, e.g. {"scanCodeListener":"onScan"}. A
        // key registered again replaces its earlier function.
        @Override
        public void jsRegisterListeners(String jsEvent) {
            if (TextUtils.isEmpty(jsEvent)) {
                return;
            }

            Map<String, String> map = GsonUtils2.fromJsonMap(jsEvent, new TypeToken<Map<String, String>>() {
            });
            if (map.isEmpty()) {
                return;
            }

            mJSListeners.putAll(map);
        }

        @Override
        public void jsApiList(List<String> apiList, String jsEvent) {
            if (TextUtils.isEmpty(jsEvent)) {
                return;
            }
            try {
                // Answers with the list as a quoted JSON array string: apiList [a, b] and event cb
                // give cb('["a","b"]'). Errors are swallowed.
                JSONArray jsonArray = new JSONArray(apiList);
                String calbackJsStr = String.format("%1$s('%2$s')", jsEvent, jsonArray.toString());
                Log.e("YunJSCallback", "js====" + calbackJsStr);
                evaluateJavascript(calbackJsStr);
            } catch (Exception e) {

            }
        }

        @Override
        public void jsCheckThirdAppInstalled(String packageNameJson, String jsEvent) {
            if (TextUtils.isEmpty(packageNameJson) || TextUtils.isEmpty(jsEvent)) {
                return;
            }

            try {
                // Reads the package name from {"package": ...} and answers with a quoted result
                // object, e.g. cb('{"result":true}').
                JSONObject jsonObject = new JSONObject(packageNameJson);
                String packageName = jsonObject.getString("package");
                boolean isAvailable = DialogHelper2.isAvailable(BaseWebActivity.this, packageName);
                JSONObject resultAvailableJsonObj = new JSONObject();
                resultAvailableJsonObj.put("result", isAvailable);
                String calbackStr = String.format("%s('%s')", jsEvent, resultAvailableJsonObj);
                evaluateJavascript(calbackStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void jsScanCode() {
            // Starts scanning at once when the camera permission is held. Otherwise
            // onRequestPermissionsResult starts it after a grant.
            if (DialogHelper2.checkAndRequestPermission(BaseWebActivity.this, Manifest.permission.CAMERA, REQUEST_PERMISSION_CAMERA, getString(R.string.permission_camera_desc), true, null)) {
                QRCodeScannerManager.Companion.getInstance().startScanActivity(BaseWebActivity.this);
            }
        }

        @Override
        public void jsClosePage() {
            finish();
        }

        // Empty URLs are dropped; others go to the subclass hook.
        @Override
        public void jsOpenUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            onOpenUrl(url);
        }

        @Override
        public void jsUnRegisterListeners(String eventsJson) {
            if (TextUtils.isEmpty(eventsJson)) {
                return;
            }

            try {
                // Expects {"events": ...}, whose value is parsed as a list of event keys. Each key
                // is removed from mJSListeners, and keys that were never registered are ignored.
                JSONObject jsonObject = new JSONObject(eventsJson);
                String events = jsonObject.getString("events");
                List<String> eventList = GsonUtils2.fromJsonList(events, new TypeToken<List<String>>() {
                });
                for (String event : eventList) {
                    mJSListeners.remove(event);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void jsLogout() {
            // Logout is broadcast rather than handled here. mReceiver then clears the login and
            // asks for login again on the screen in front.
            LocalBroadcastUtils.sendAction("cn.norvavio.yun.MSG_LOGOUT");
        }

        @Override
        public void onTopBack() {
            onTopBackClick();
        }

        @Override
        public void getBatteryCapacity(String jsEvent) {
            if (TextUtils.isEmpty(jsEvent)) {
                return;
            }

            // Answers with the battery percentage, e.g. cb('{"capacity":57}').
            int capacity = BatteryUtils.getBatteryPercent(BaseWebActivity.this);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("capacity", capacity);
                evaluateJavascript(String.format("%s('%s')", jsEvent, jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void pasteFromClipboard(String callback) {
            if (TextUtils.isEmpty(callback)) {
                return;
            }

            // 成功回传剪贴板内容后不再回传失败结果
            boolean pasted = false;
            // The early returns inside try still run finally. So an unavailable clipboard, an
            // empty clip, or an item with neither text nor HTML all answer the page with
            // {"res":false}; only a completed send sets pasted.
            try {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard == null) {
                    return;
                }

                ClipData clipData = clipboard.getPrimaryClip();
                if (clipData == null || clipData.getItemCount() == 0) {
                    return;
                }

                // Only the first clip item is read. Its text and HTML are copied into the payload
                // when present.
                ClipData.Item item = clipData.getItemAt(0);
                if (TextUtils.isEmpty(item.getText()) && TextUtils.isEmpty(item.getHtmlText())) {
                    return;
                }

                ClipboardPayload payload = new ClipboardPayload();

                if (!TextUtils.isEmpty(item.getText())) {
                    payload.text = item.getText().toString();
                }

                if (!TextUtils.isEmpty(item.getHtmlText())) {
                    payload.html = item.getHtmlText();
                }

                ClipDescription description = clipData.getDescription();
                if (description != null) {
                    String label = null;
                    if (description.getLabel() != null) {
                        label = description.getLabel().toString();
                    }
                    //跨平台增加标识校验：粘贴发言端
                    if (!TextUtils.isEmpty(label) && label.startsWith("kmeeting::android::")) {
                        // The source is the third part of a prefixed label: the prefix followed by
                        // abc splits on :: into three parts, and the third is abc.
                        payload.source = label.split("::")[2];
                    }
                }

                // The payload is passed as a bare object argument, cb({...}), not as the quoted
                // string most other callbacks use.
                String retCalbackStr = String.format("%s(%s)", callback, GsonUtils2.toJson(payload));
                evaluateJavascript(retCalbackStr);
                pasted = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (!pasted) {
                    try {
                        JSONObject resultJsonObj = new JSONObject();
                        resultJsonObj.put("res", false);
                        String retCalbackStr = String.format("%s(%s)", callback, resultJsonObj);
                        evaluateJavascript(retCalbackStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void copyToClipboard(String json, String callback) {
            if (TextUtils.isEmpty(json) || TextUtils.isEmpty(callback)) {
                return;
            }

            // finally always answers {"res": copied}. So the early returns for a payload without
            // text or HTML, or for a missing clipboard, still report false.
            boolean copied = false;
            try {
                ClipboardPayload payload = GsonUtils2.fromJson(json, ClipboardPayload.class);

                // HTML takes priority for the MIME type: text alone gives text/plain, text plus
                // HTML gives text/html, and the item carries both values.
                String mimeType = null;
                if (!TextUtils.isEmpty(payload.text)) {
                    mimeType = ClipDescription.MIMETYPE_TEXT_PLAIN;
                }
                if (!TextUtils.isEmpty(payload.html)) {
                    mimeType = ClipDescription.MIMETYPE_TEXT_HTML;
                }
                if (TextUtils.isEmpty(mimeType)) {
                    return;
                }

                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard == null) {
                    return;
                }

                //跨平台增加标识：粘贴发言端
                String label = "text"; //默认名称
                // A source in the payload is written into the label with the same prefix that
                // pasteFromClipboard parses, so a later paste can recover it.
                if (!TextUtils.isEmpty(payload.source)) {
                    label = "kmeeting::android::" + payload.source;
                }
                ClipData clipData = new ClipData(label, new String[]{mimeType}, new ClipData.Item(payload.text, payload.html));
                clipboard.setPrimaryClip(clipData);
                copied = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    JSONObject resultJsonObj = new JSONObject();
                    resultJsonObj.put("res", copied);
                    String retCalbackStr = String.format("%s(%s)", callback, resultJsonObj);
                    evaluateJavascript(retCalbackStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void showShareMenu(String shareItemsJson) {
            if (TextUtils.isEmpty(shareItemsJson)) {
                return;
            }
            // Both share entry points build items from the page's JSON and show the shared dialog
            // only when at least one item results.
            List<ShareItem2> shareItems = ShareUtil.getShareItems(shareItemsJson, BaseWebActivity.this);
            if (shareItems.isEmpty()) {
                return;
            }
            mShareDialog.showItems(shareItems).show();
        }

        @Override
        public void jsShareLink(String miniShareBean) {
            if (TextUtils.isEmpty(miniShareBean)) {
                return;
            }
            List<ShareItem2> shareItems = ShareUtil.getMiniShareItems(miniShareBean, BaseWebActivity.this);
            if (shareItems.isEmpty()) {
                return;
            }
            mShareDialog.showItems(shareItems).show();
        }

        @Override
        public void setFullScreen(String json) {
            if (TextUtils.isEmpty(json)) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(json);
                // visible true clears the fullscreen flag and false sets it. A missing key throws
                // and changes nothing.
                boolean isVisible = jsonObject.getBoolean("visible");

                if (isVisible) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        @SuppressLint("SourceLockedOrientationActivity")
        public void setScreenOrientation(String json) {
            if (TextUtils.isEmpty(json)) {
                return;
            }

            try {
                int orientation = new JSONObject(json).getInt("orientation");
                // Values 1 and 2 lock landscape, and 0 and 3 lock portrait. Any other value leaves
                // the orientation unchanged.
                if (orientation == 1 || orientation == 2) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (orientation == 0 || orientation == 3) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void openExternalUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            try {
                // The argument is JSON, and its url key is opened with a VIEW intent. An empty url
                // does nothing.
                JSONObject jsonObject = new JSONObject(url);
                String browserUrl = jsonObject.optString("url");
                if (TextUtils.isEmpty(browserUrl)) {
                    return;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(browserUrl)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void getPageLoadTime(String jsEvent) {
            if (TextUtils.isEmpty(jsEvent)) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject();
                // Reports the milliseconds between the last page start and the last page finish;
                // start 1000 and finish 1850 give cb('{"time":850}').
                jsonObject.put("time", mPageFinishTime - mPageStartTime);
                String scriptStr = String.format("%s('%s')", jsEvent, jsonObject);
                evaluateJavascript(scriptStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void getJsLoadTime(String jsEvent) {
            if (TextUtils.isEmpty(jsEvent)) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject();
                // Same format, measured to the script-loaded time instead of the page finish.
                jsonObject.put("time", mJSLoadedTime - mPageStartTime);
                String scriptStr = String.format("%s('%s')", jsEvent, jsonObject);
                evaluateJavascript(scriptStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void getNetworkState(String jsEvent) {
            if (TextUtils.isEmpty(jsEvent)) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject();
                // Answers cb('{"result":true}') or false from the current network state.
                jsonObject.put("result", NetworkUtils2.isNetworkAvailable());
                String scriptStr = String.format("%s('%s')", jsEvent, jsonObject);
                evaluateJavascript(scriptStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void jsAPINotExist(String jsEvent) {
            if (TextUtils.isEmpty(jsEvent)) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject();
                // Tells the page that a requested API is missing: cb('{"result":"APINotExist"}').
                jsonObject.put("result", "APINotExist");
                String scriptStr = String.format("%1$s('%2$s')", jsEvent, jsonObject.toString());
                evaluateJavascript(scriptStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void setTopBarVisibleFromJs(String json) {
            if (TextUtils.isEmpty(json)) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(json);
                // The page's flag is stored first so setTopBarVisible can combine it with
                // isNeedTopBar. A missing visible key throws and keeps the old flag.
                mJSTitleBarVisible = jsonObject.getBoolean("visible");
                setTopBarVisible(isNeedTopBar());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void showTopBar() {
            // Does nothing if the bar is already allowed. Otherwise the bar returns only if
            // isNeedTopBar also allows it.
            if (mJSTitleBarVisible) {
                return;
            }

            mJSTitleBarVisible = true;
            setTopBarVisible(isNeedTopBar());
        }

        @Override
        public void hideTopBar() {
            if (!mJSTitleBarVisible) {
                return;
            }

            // Passes false directly, since the page flag alone now hides the bar.
            mJSTitleBarVisible = false;
            setTopBarVisible(false);
        }

        @Override
        public void setStatusBarStyle(String colorAndMode) {
            if (TextUtils.isEmpty(colorAndMode)) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(colorAndMode);
                // Both keys are required, because getString and getBoolean throw when either is
                // missing, and then nothing changes. An empty color is handed to
                // resetStatusBarColor.
                String color = jsonObject.getString("color");
                boolean lightMode = jsonObject.getBoolean("lightStatusBar");

                int sdkVersion = android.os.Build.VERSION.SDK_INT;
                //设置空重置为原来颜色
                if (TextUtils.isEmpty(color)) {
                    resetStatusBarColor();
                } else {
                    // parseColor throws on text it cannot read, which also skips the light-mode
                    // step below.
                    getWindow().setStatusBarColor(Color.parseColor(color));
                }

                //只对6.0以上有效
                if (sdkVersion >= Build.VERSION_CODES.M) {
                    StatusBarUtils.setStatusBarDarkMode(BaseWebActivity.this, lightMode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Hook for restoring the status bar color when the page sends an empty color. Does nothing
     * here.
     */
    protected void resetStatusBarColor() {

    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            // UPDATE_FILES needs both a payload and a listener name. The payload is placed inside
            // single quotes, so listener f with payload [1] gives f('[1]').
            switch (action) {
                case "cn.norvavio.yun.UPDATE_FILES":
                    String filesJson = intent.getStringExtra("common_extra_key");
                    if (TextUtils.isEmpty(filesJson) || TextUtils.isEmpty(mUpdateFilesListener)) {
                        return;
                    }

                    String scriptStr = String.format("%1$s('%2$s')", mUpdateFilesListener, filesJson);
                    evaluateJavascript(scriptStr);
                    break;
                case "cn.norvavio.yun.MSG_LOGOUT":
                    YunHelper.UserCache.clearLogin();
                    // Each registered screen of this type clears the login, but only the one whose
                    // class matches the current activity asks for login again.
                    if (TextUtils.equals(getComponentName().getClassName(), BaseActivity.getCurrentActivity())) {
                        checkLogin();
                    }
                    break;
                case "cn.norvavio.yun.OPEN_URL":
                    String url = intent.getStringExtra("common_extra_key");
                    if (!TextUtils.isEmpty(url)) {
                        onOpenUrl(url);
                    }
                    break;
                case "cn.norvavio.yun.ON_LOGIN_SUCCESS":
                    // Marks the protocol as agreed before the subclass reacts to the login.
                    Logger2.log("Login", "MainActivity Receiver Login Success Broadcast");
                    YunHelper.ProtocolPrefs.markProtocolAgreed();
                    onLoginSuccess();
                    break;
                case "cn.norvavio.yun.ON_LOGIN_FAIL":
                    onLoginFail();
                    break;
                // Runs a script sent by broadcast. This action is not in initMsg's base list, so a
                // subclass adds it through appendMsg.
                case "cn.norvavio.yun.EXECUTE_JS":
                    String script = intent.getStringExtra("common_extra_key");
                    if (TextUtils.isEmpty(script)) {
                        return;
                    }
                    evaluateJavascript(script);
                    break;
                default:
                    break;
            }
        }
    };

    // 设置进度条
    private Runnable mUpdateProgressRunnable = new Runnable() {
        // Each tick advances the bar by one. updateProgress reschedules the tick while the value
        // is below 80.
        @Override
        public void run() {
            updateProgress(mProgressBar.getProgress() + 1);
        }
    };

    /**
     * Progress never moves backwards: a lower request keeps the current value. Any pending tick is
     * cancelled and, below 80, a new one is posted 50 ms later, so between real updates the bar
     * creeps up by one every 50 ms. From 30 it reaches 80 after 50 ticks, about 2.5 s. At exactly
     * 100 the bar hides.
     */
    private void updateProgress(int progress) {
        int curProgress = mProgressBar.getProgress();
        progress = (curProgress < progress) ? progress : curProgress;
        mProgressBar.removeCallbacks(mUpdateProgressRunnable);
        mProgressBar.setProgress(progress);
        if (progress < 80) {
            mProgressBar.postDelayed(mUpdateProgressRunnable, 50);
        }
        if (100 == progress) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Any previous instance is released first so only one drives the bar. The new one gets a
     * duration of 1000, starts at 0 and sends its updates into updateProgress.
     */
    private void createSmoothProgressData() {
        clearSmoothProgressData();

        mSmoothProgressData = new SmoothProgressData();
        mSmoothProgressData.setDuration(1000);
        mSmoothProgressData.setProgress(0.0f);
        mSmoothProgressData.setProgressListener(new ProgressCallbacks.ProgressListener() {
            @Override
            public void updateProgress(int progress) {
                BaseWebActivity.this.updateProgress(progress);
            }
        });
    }

    /**
     * Does nothing when no instance exists, so both onDestroy and each page start can call it.
     */
    private void clearSmoothProgressData() {
        if (mSmoothProgressData == null) {
            return;
        }

        mSmoothProgressData.release();
        mSmoothProgressData = null;
    }
}
