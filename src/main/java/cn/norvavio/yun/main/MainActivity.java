/*
 * Hosts a web-based home screen that, once login succeeds, hands the user to the meeting SDK and
 * then usually closes itself. onCreate shows a wait layout. If already logged in it goes on
 * through onLoginSuccess; otherwise it preloads a preview web view. onLoginSuccess initializes the
 * meeting kit and QR scanner, then routes by intent extras. A "rili" meetingFrom value starts a
 * meeting with a token and code, a meetingID starts that meeting, a data URI goes to checkOpen,
 * and anything else opens the homepage URL as a meeting. checkOpen runs again from onResume and
 * onNewIntent while a session exists, and web messages arrive through onOpenUrl to open
 * WebActivity.
 */
package cn.norvavio.yun.main;

import app.util.DialogHelper2;
import app.util.EventTracker;
import app.logging.Logger2;

import cn.norvavio.yun.meetingsdk.web.MeetingCallbackHelper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import cn.norvavio.yun.AppConfig;
import cn.norvavio.yun.R;
import cn.norvavio.yun.YunApp;
import cn.norvavio.yun.YunHelper;
import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meetingbase.bean.auth.AuthorizeData;
import cn.norvavio.yun.meetingbase.bean.auth.KMCertInfo;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.IKMeetingCallBack;
import cn.norvavio.yun.meetingsdk.KMeeting;
import cn.norvavio.yun.meetingsdk.KMeetingInitConfig;
import cn.norvavio.yun.meetingsdk.LocationInfoCallback;
import cn.norvavio.yun.meetingsdk.WpsIdMappingCallback;
import cn.norvavio.yun.meetingsdk.location.LocationParams;
import cn.norvavio.yun.qrcode.QRCodeScannerManager;
import cn.norvavio.yun.sdk.SdkUtil;
import cn.norvavio.yun.sdk.bean.KCertInfo;
import cn.norvavio.yun.sdk.login.KLoginSdkManager;
import cn.norvavio.yun.sdk.utils.WebViewUtil;
import cn.norvavio.yun.sdk.widget.MaterialProgressBarCycle;
import cn.norvavio.yun.start.StartTimeHelper;
import cn.norvavio.yun.util.fileparser.PathUtil;
import cn.norvavio.yun.web.BaseWebActivity;
import cn.norvavio.yun.web.WebActivity;

import java.util.List;
import java.util.Map;

import kotlinx.coroutines.Job;

import org.json.JSONObject;

/**
 * Overrides the base class's login, page-finish, open-URL and back hooks to route the user into
 * meetings or web pages.
 */
public class MainActivity extends BaseWebActivity {
    /**
     * Shared by the storage-permission result and the file-picker result; onActivityResult reads
     * mParams only when this code returns RESULT_OK.
     */
    public static final int REQUEST_CODE_UPLOAD_CLOUD = 10;
    private static final String TAG = "MeetingMainActivity";
    /**
     * Set once in onCreate; onOpenUrlTime stays 0 until the first intentWeb call, so the
     * first_preview_interval event is sent at most once per instance. For example, created at 1000
     * ms and first opening a page at 1800 ms sends "800".
     */
    private long onCreateTime;
    private long onOpenUrlTime;
    /**
     * Cached in onLoginSuccess and used only when the homepage is opened as a meeting.
     */
    private String mWpsSid;
    /**
     * Looked up in onCreate and required non-null by setHomeWaitVisible and onPageFinished.
     */
    private View mHomeWaitLayout;
    /**
     * JSON string expected to hold groupId and parentId; it is reset to null after every
     * upload-cloud result, whether the result succeeds or fails.
     */
    private String mParams;
    /**
     * Created lazily at most once by preLoadPreview and released in onDestroy.
     */
    private PreloadWebController mMainPreLoad;

    /**
     * Routes a launch intent. A "rili" meetingFrom starts a meeting and finishes the activity.
     * Otherwise a network URL in the data opens a meeting (when meetingID is set) or WebActivity,
     * and any other URI is treated as a local file path to upload and open.
     */
    private void checkOpen(Intent intent) {
        // The "rili" check comes before the data URI, so it wins even when the intent also carries
        // data.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("meetingFrom")
                && intent.getExtras().getString("meetingFrom") != null
                && "rili".equals(intent.getExtras().getString("meetingFrom"))) {
            Logger2.info(TAG, "checkOpen --> enter rili");
            // Missing token or code extras fall back to empty strings here, unlike onLoginSuccess,
            // where they come back as null.
            String token = "";
            String bCode = "";
            if (intent.getExtras().containsKey("meetingToken")) {
                token = intent.getExtras().getString("meetingToken");
            }
            if (intent.getExtras().containsKey("meetingBCode")) {
                bCode = intent.getExtras().getString("meetingBCode");
            }
            // Logs only whether a token exists, never its value.
            Logger2.info(TAG, "checkOpen --> hasToken = " + !TextUtils.isEmpty(token) + "     bCode = " + bCode);
            startMeetingActivityByRiliLink(MainActivity.this, YunHelper.UserCache.getWpsSid(), token, bCode);
            // Returning after finish keeps the data branch below from running for this intent.
            finish();
            return;
        }
        Uri data = intent.getData();
        // Returns before the try, so an empty-string URI is left on the intent rather than
        // cleared.
        if (null == data || TextUtils.isEmpty(data.toString())) {
            return;
        }
        try {
            // isNetworkUrl accepts http and https; any other scheme, such as a file or content
            // URI, goes to the upload path.
            if (URLUtil.isNetworkUrl(data.toString())) {
                Bundle extras = intent.getExtras();
                // webtype defaults to 0 when the extra is absent.
                int webType = 0;
                if (extras != null && extras.containsKey("webtype")) {
                    webType = extras.getInt("webtype");
                }
                String meetingId = null;
                if (extras != null && extras.containsKey("meetingID")) {
                    meetingId = extras.getString("meetingID");
                }
                // A non-empty meetingID takes precedence, and the data URL itself is then not
                // opened.
                if (!TextUtils.isEmpty(meetingId)) {
                    String url = YunHelper.toMeetingUrl(meetingId);
                    startMeetingActivity(this, YunHelper.UserCache.getWpsSid(), url);
                } else {
                    intentWeb(intent.getDataString(), null, webType);
                }
            } else {
                // Only the path part of the URI is passed to the upload helper.
                UploadUtil.uploadAndOpenFile(this, data.getPath());
            }
        } finally {
            // Clearing the data in finally makes later onResume or onNewIntent passes skip this
            // link, even when opening it threw.
            intent.setData(null);
        }
    }

    /**
     * Opens a system picker for any MIME type and falls back to ACTION_GET_CONTENT if starting
     * ACTION_OPEN_DOCUMENT throws; the pick returns to onActivityResult under requestCode.
     */
    private void getContent(int requestCode) {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Initializes the meeting SDK with the device ID and the home title as app name, passing two
     * empty strings. The anonymous callback forwards SDK requests to the login SDK and
     * MeetingCallbackHelper.
     */
    private void initKMeetingKit() {
        KMeetingInitConfig kMeetingInitConfig = new KMeetingInitConfig();
        kMeetingInitConfig.deviceID = SdkUtil.Device.getDeviceId();
        KMeetingInitConfig.KMeetingInfoConfig infoConfig = new KMeetingInitConfig.KMeetingInfoConfig();
        infoConfig.appName = getString(R.string.meetingsdk_home_title);
        kMeetingInitConfig.infoConfig = infoConfig;
        KMeeting.getInstance().init(MainActivity.this, "", "", kMeetingInitConfig, new IKMeetingCallBack() {
            @Override
            public void result(int code, int errorCode, String msg) {
                // The result, new-token, expiry and login callbacks only log and change no state
                // here.
                Log.d(TAG, "KMeeting Init CallBack code = " + code + "     errorCode = " + errorCode + "   msg = " + msg);
            }

            @Override
            public void resultNewToken(int code, int subCode, String msg) {
                Log.d(TAG, "KMeeting Init CallBack resultNewToken code = " + code + "  errorCode = " + subCode + "   msg = " + msg);
            }

            @Override
            public void onTokenPrivilegeWillExpire() {
                Log.d(TAG, "KMeeting Init CallBack onTokenPrivilegeWillExpire");
            }

            @Override
            public void onLogin(int code, String msg, String wpsSid) {
                // Logs whether a SID was delivered, not its value.
                Log.d(TAG, "KMeeting Init CallBack onLogin code = " + code + "   msg = " + msg + "   hasWpsSid = " + !TextUtils.isEmpty(wpsSid));
            }

            @Override
            public void initAccountWebView(WebView webView, String url, List<String> hostList) {
                Log.d(TAG, "KMeeting Init CallBack initAccountWebView webView = " + webView + "   url = " + url + "   hostList = " + hostList);
                // When CommonApp reports privatization, isForbidWpsSid is false. In that case the
                // WPS SID cookie is set globally and the given web view is left untouched.
                if (isForbidWpsSid()) {
                    WebViewUtil.initAccountWebView(webView, url, hostList, true);
                } else {
                    cn.norvavio.yun.meetingbase.util.WebViewUtil.setWPSIDCookie(YunHelper.UserCache.getWpsSid());
                }
            }

            @Override
            public void onAccountWebViewFinished(WebView webView, String url) {
                Log.d(TAG, "KMeeting Init CallBack onAccountWebViewFinished webView = " + webView + "   url = " + url);
                WebViewUtil.onAccountWebViewFinished(webView, url, isForbidWpsSid());
            }

            @Override
            public KMCertInfo getCertInfoWithURI(String url, String method) {
                Log.d(TAG, "KMeeting Init CallBack getCertInfoWithURI uri = " + url + "   method = " + method);
                // Copies only the auth cookie string and pop token from the login SDK's cert info
                // into the meeting SDK's type.
                KCertInfo kCertInfo = KLoginSdkManager.getInstance().getCertInfoWithURI(url, method);
                KMCertInfo kmCertInfo = new KMCertInfo();
                kmCertInfo.authCookiesString = kCertInfo.authCookiesString;
                kmCertInfo.popToken = kCertInfo.popToken;
                return kmCertInfo;
            }

            @Override
            public AuthorizeData grantAuthorizeCodeByChallenge(String challenge, String method) {
                // Wraps the login SDK's authorize code for this challenge and method in
                // AuthorizeData.
                String code = KLoginSdkManager.getInstance().grantAuthorizeCodeByChallenge(challenge, method);
                return new AuthorizeData(code);
            }

            @Override
            public void openWebView(Context context, String url) {
                // Only logs; no web view is opened here.
                Logger2.debug("MeetingMainActivity", "openWebView | url=" + url);
            }

            @Override
            public boolean isForbidWpsSid() {
                // Returns true unless CommonApp reports privatization. Calls inside this callback,
                // such as those in initAccountWebView and onAccountWebViewFinished, resolve to
                // this method.
                return !CommonApp.INSTANCE.isPrivatization();
            }

            @Override
            public Job mapToWpsUserId(List wpsUserIds, WpsIdMappingCallback mappingCallback) {
                // Passes this callback object, not the activity, to the helper; the location and
                // header callbacks below do the same.
                return MeetingCallbackHelper.mapToWpsUserId(this, wpsUserIds, mappingCallback);
            }

            @Override
            public void getLocationInfo(LocationParams params, LocationInfoCallback callback) {
                MeetingCallbackHelper.getLocationInfo(this, params, callback);
            }

            @Override
            public Map getCustomHeader() {
                return MeetingCallbackHelper.getCustomHeader(this);
            }
        });
    }

    private void initSDK() {
        // Initializes the QR scanner with this activity as its context.
        QRCodeScannerManager.Companion.getInstance().initScanner(this);
    }

    /**
     * Opens url in WebActivity with an optional title and the webtype extra, and records the
     * interval since onCreate on the first call only.
     */
    private void intentWeb(String url, String title, int webType) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.setData(Uri.parse(url));
        // A null or empty title leaves the title extra out.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        intent.putExtra("webtype", webType);
        startActivity(intent);
        if (0 == onOpenUrlTime) {
            onOpenUrlTime = System.currentTimeMillis();
            EventTracker.trackEventWithTag("first_preview_interval", "interval",
                    String.valueOf(onOpenUrlTime - onCreateTime));
        }
    }

    @Override
    public void finish() {
        super.finish();
        Logger2.debug(TAG, "finish");
    }

    private void preLoadPreview() {
        if (null != mMainPreLoad) {
            return;
        }
        mMainPreLoad = new PreloadWebController((WebView) findViewById(R.id.preload_web_view));
    }

    /**
     * Keeps the wait layout's visibility and LoadingStateManager's loading flag in step.
     * onPageFinished uses that visibility to detect the first page finish.
     */
    private void setHomeWaitVisible(boolean visible) {
        if (visible) {
            mHomeWaitLayout.setVisibility(View.VISIBLE);
            LoadingStateManager.setLoading(true);
        } else {
            mHomeWaitLayout.setVisibility(View.GONE);
            LoadingStateManager.setLoading(false);
        }
    }

    /**
     * Starts the meeting UI for webUrl through the SDK's start helper, with debug logging off and
     * the app's user agent and app ID as the channel.
     */
    private void startMeetingActivity(Context context, String wpsSid, String webUrl) {
        Log.d(TAG, "startMeetingActivity | isDebug = false");
        LogUtil.debug(false);
        KMeeting.getInstance().getStartHelper().setCallback(new MeetingCallbackImpl())
                .setContext(context)
                .setWpssid(wpsSid)
                .setUa(YunHelper.AppInfo.getUserAgent())
                .setWebUrl(webUrl)
                .setChannel(YunHelper.AppInfo.getAppId())
                .setDebug(false)
                .startMeeting();
    }

    /**
     * Same as startMeetingActivity but without a web URL; it passes from "rili" together with the
     * token and code instead.
     */
    private void startMeetingActivityByRiliLink(Context context, String wpsSid, String token, String bCode) {
        KMeeting.getInstance().getStartHelper().setCallback(new MeetingCallbackImpl())
                .setContext(context)
                .setWpssid(wpsSid)
                .setFrom("rili")
                .setUa(YunHelper.AppInfo.getUserAgent())
                .setChannel(YunHelper.AppInfo.getAppId())
                .setDebug(false)
                .setRiliToken(token)
                .setBCode(bCode)
                .startMeeting();
    }

    @Override
    protected void appendMsg(List<String> msg) {
        msg.add("cn.norvavio.yun.EXECUTE_JS");
        msg.add("cn.norvavio.yun.OPEN_URL");
    }

    @Override
    protected boolean isGetDeviceId() {
        // Tells the base class not to fetch the device ID; the meeting kit reads it from SdkUtil
        // instead.
        return false;
    }

    @Override
    protected boolean isNeedTopBar() {
        return false;
    }

    @Override
    protected boolean isNeedClearHistory(String url) {
        // Treats the homepage URL with or without one trailing slash as home. If homepageUrl is X,
        // both X and X/ match, but X//, or X with a query, does not.
        return TextUtils.equals(url, AppConfig.homepageUrl) || TextUtils.equals(url, AppConfig.homepageUrl + "/");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the upload request code is handled here; other codes go to the superclass alone.
        if (requestCode == REQUEST_CODE_UPLOAD_CLOUD) {
            // A cancelled or failed pick drops the saved params so they cannot be reused by a
            // later pick.
            if (resultCode != RESULT_OK) {
                mParams = null;
                return;
            }
            try {
                // A malformed mParams or a missing groupId or parentId throws here; the exception
                // is only printed, so nothing uploads.
                JSONObject jsonObject = new JSONObject(mParams);
                String groupId = jsonObject.getString("groupId");
                String parentId = jsonObject.getString("parentId");
                // Resolves the picked document from the result intent into local file info before
                // the upload.
                PathUtil.IntentInfo localFilePath = PathUtil.parseIntent(data);
                UploadUtil.uploadLocalFile(this, groupId, parentId, localFilePath);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mParams = null;
            }
        }
    }

    @Override
    public void onBack() {
        // Sends the whole task to the background instead of closing; the activity finishes only if
        // moveTaskToBack returns false or throws.
        try {
            if (!moveTaskToBack(true)) {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.debug(TAG, "MeetingMain onCreate");
        onCreateTime = System.currentTimeMillis();
        // The wait layout must exist in the view set by the base class. The runnable below shows
        // its progress bar after 500 ms; if the layout is already GONE by then, the bar stays
        // unseen.
        mHomeWaitLayout = findViewById(R.id.home_wait_layout);
        final MaterialProgressBarCycle progressBar = mHomeWaitLayout.findViewById(R.id.progress_bar);
        progressBar.setBarColors(getResources().getColor(R.color.colorAccent));
        progressBar.setBarWidth(getResources().getDimensionPixelOffset(
                R.dimen.main_wait_progress_bar_width));
        mHomeWaitLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
            }
        }, 500);
        // The wait layout stays up until the first onPageFinished hides it.
        setHomeWaitVisible(true);
        YunApp.getInstance().disableWindowInsets(mHomeWaitLayout);
        // When checkLogin returns true, control goes straight to onLoginSuccess, which finishes
        // the activity in every branch except the data-URI one.
        if (checkLogin()) {
            onLoginSuccess();
        } else {
            // With no login yet, the cold-start timing is cleared and the preview web view is
            // preloaded.
            StartTimeHelper.getInstance().clearColdStart();
            preLoadPreview();
        }
    }

    @Override
    protected void onDestroy() {
        Logger2.debug(TAG, "MeetingMain onDestroy");
        super.onDestroy();
        // Released after super.onDestroy, and only if the preview was ever created.
        if (null != mMainPreLoad) {
            mMainPreLoad.release();
        }
    }

    @Override
    protected void onLoginFail() {
        // A failed login closes this screen.
        finish();
    }

    @Override
    protected void onLoginSuccess() {
        Logger2.debug(TAG, "onLoginSuccess");
        // The meeting kit is initialized before any branch below starts a meeting.
        initKMeetingKit();
        initSDK();
        mWpsSid = YunHelper.UserCache.getWpsSid();
        Bundle bundle = getIntent().getExtras();
        // Same routing as the "rili" branch of checkOpen, except that missing extras come back
        // here as null rather than empty strings.
        if (bundle != null && bundle.containsKey("meetingFrom") && bundle.getString("meetingFrom") != null
                && "rili".equals(bundle.getString("meetingFrom"))) {
            String token = bundle.getString("meetingToken");
            String bCode = bundle.getString("meetingBCode");
            Logger2.info(TAG, "onLoginSuccess --> enter rili --> hasToken = " + !TextUtils.isEmpty(token) + " bCode = " + bCode);
            startMeetingActivityByRiliLink(MainActivity.this, YunHelper.UserCache.getWpsSid(), token, bCode);
            finish();
            return;
        }
        String meetingId = null;
        if (bundle != null && bundle.containsKey("meetingID")) {
            meetingId = bundle.getString("meetingID");
        }
        // A non-empty meetingID wins over intent data; an empty or missing ID falls through to the
        // next check.
        if (!TextUtils.isEmpty(meetingId)) {
            String url = YunHelper.toMeetingUrl(meetingId);
            startMeetingActivity(MainActivity.this, YunHelper.UserCache.getWpsSid(), url);
        } else if (getIntent().getData() != null) {
            // A file or web link from AppLinkActivity/StartActivity: this screen stays to take the uploaded file's OPEN_URL.
            checkOpen(getIntent());
            return;
        } else {
            // With no ID and no data, the homepage URL opens as a meeting using the SID cached
            // above.
            startMeetingActivity(MainActivity.this, mWpsSid, AppConfig.homepageUrl);
        }
        // Both meeting-start branches reach this finish.
        finish();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger2.debug(TAG, "MeetingMain onNewIntent");
        super.onNewIntent(intent);
        // With a session, the new intent is routed right away. Without one, isExited decides
        // whether to relaunch.
        if (YunHelper.UserCache.hasSession()) {
            checkOpen(intent);
        } else if (isExited()) {
            // The relaunch carries only the new intent's data, not its extras.
            Intent intent1 = new Intent(this, MainActivity.class);
            if (intent.getData() != null) {
                intent1.setData(intent.getData());
            }
            startActivity(intent1);
        }
    }

    @Override
    protected void onOpenUrl(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String url = jsonObject.optString("url");
            String title = jsonObject.optString("title");
            int webType = jsonObject.optInt("webtype", 0);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            intentWeb(url, title, webType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPageFinished() {
        // Hides the wait layout and preloads the preview only on the first finish while the layout
        // is visible; later page finishes do nothing here.
        if (mHomeWaitLayout.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.GONE);
            setHomeWaitVisible(false);
            preLoadPreview();
        }
    }

    @Override
    protected void onPause() {
        Logger2.debug(TAG, "MeetingMain onPause");
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_UPLOAD_CLOUD) {
            // A granted first permission opens the picker. A denial, or an empty result array,
            // shows the storage-refusal prompt instead.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getContent(REQUEST_CODE_UPLOAD_CLOUD);
            } else {
                DialogHelper2.showPromptDialog(MainActivity.this,
                        getString(R.string.permission_storage_refuse), null);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks the current intent on each resume while a session exists; because checkOpen
        // clears handled data, a link opens only once rather than on every resume.
        if (YunHelper.UserCache.hasSession()) {
            checkOpen(getIntent());
        }
    }
}
