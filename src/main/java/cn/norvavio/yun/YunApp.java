/*
 * Application subclass for the meeting app. onCreate stores the singleton, creates the main-thread
 * Handler and calls AppUtil.init. It runs initSdk only once the protocol is agreed. initSdk wires
 * up the service entry, WebView setup, a download-complete receiver, the cloud SDK with session
 * and log callbacks, the version cookie, a delayed upgrade check and event tracking. getResources
 * and onConfigurationChanged keep the font scale at the default.
 */
package cn.norvavio.yun;

import app.util.EventTracker;
import app.util.ToastUtils2;

import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.UrlUtils;
import cn.norvavio.yun.meetingsdk.util.MeetingAppUtil;
import cn.norvavio.yun.sdk.ICallBack;
import cn.norvavio.yun.sdk.WPSYunSdk;
import cn.norvavio.yun.sdk.WPSYunSdkConfig;
import cn.norvavio.yun.sdk.login.KLoginSdkManager;
import cn.norvavio.yun.sdk.login.log.Ilog;
import cn.norvavio.yun.start.StartTimeHelper;

import com.norvavio.woa.sdk.entry.EntryConfig;
import com.norvavio.woa.sdk.entry.WpsServiceEntry;

public class YunApp extends Application {

    private static final String TAG = "YunApp";

    /**
     * Set in onCreate; getInstance returns null before that, and AppConfig's static setup depends
     * on it.
     */
    private static YunApp instance;

    /**
     * Reset to false in onCreate and read by enableWebDebugging and the SDK builder.
     */
    public static boolean debug;

    /**
     * Created in onCreate on the main thread, so it posts to the main looper; the post and remove
     * helpers throw NullPointerException if called earlier.
     */
    private Handler mainHandler;

    public static YunApp getInstance() {
        return instance;
    }

    private void initWebView() {
        setWebViewDataSuffix();
    }

    /**
     * Run 6000 ms after initSdk through ThreadManager.
     */
    private static void checkUpgrade() {
        KLoginSdkManager.getInstance().checkUpgrade();
    }

    /**
     * On when debug is set or the build is internal; failures are printed, not thrown.
     */
    private void enableWebDebugging() {
        if (debug || YunHelper.AppInfo.isInnerBuild()) {
            try {
                WebView.setWebContentsDebuggingEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Gives each process its own WebView data directory
    private void setWebViewDataSuffix() {
        // setDataDirectorySuffix exists from API 28. Android needs a separate WebView data folder
        // per process, and the call must come before the process first uses WebView, or it throws
        // IllegalStateException, which is caught here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            try {
                WebView.setDataDirectorySuffix(processName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Records the cold start at the earliest app callback, before onCreate.
        StartTimeHelper.getInstance().appColdStart();
    }

    /**
     * The listener returns insets unchanged, which replaces the view's own inset handling.
     */
    public void disableWindowInsets(View view ) {
        ViewCompat.setOnApplyWindowInsetsListener(view,new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                return insets;
            }
        });
    }

    public String getAppVersionCookie() {
        // Produces "android-kmeeting:<cn|en>:<version>", for example "android-kmeeting:cn:1.2.3",
        // then passes it through UrlUtils.encoded.
        String appV = String.format("%s:%s:%s","android-kmeeting", CommonApp.INSTANCE.isOverseas() ? "en" : "cn", MeetingAppUtil.getAppVersionName());
        String encodeStr = UrlUtils.encoded(appV);
        LogUtil.d(TAG, "appV " + appV + " | encodeStr=" + encodeStr);
        return encodeStr;
    }

    public void initSdk() {
        Log.d(TAG, "initSDK");
        String entryJsonUrl = "";
        Log.d(TAG, "entryJsonUrl = " + entryJsonUrl);
        WpsServiceEntry.INSTANCE.init(this, new EntryConfig(true, entryJsonUrl, false));
        initWebView();
        enableWebDebugging();
        //监听系统的下载完成事件
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        String privatizationUrl = "";
        Log.d(TAG, "init | privatizationUrl = " + privatizationUrl);
        WPSYunSdk.init(WPSYunSdkConfig.newBuilder()
                .setContext(this)
                .setAppName(YunHelper.AppInfo.getAppId())
                .setAppVersion(YunHelper.AppInfo.getVersionName())
                .setAppChannel(YunHelper.AppInfo.getChannel())
                .setWpsUAName(YunHelper.AppInfo.getSourceName())
                .setPrivatization(!TextUtils.isEmpty(privatizationUrl))
                .setDebug(debug)
                .setCallBack(new ICallBack() {
            // The session ids are read from YunHelper.UserCache on each call, so they follow the
            // current login.
            @Override
            public String getWpsSid() {
                return YunHelper.UserCache.getWpsSid();
            }

            @Override
            public String getWpsSids() {
                return YunHelper.UserCache.getWpsSids();
            }

            @Override
            public boolean isForbidWpsSid() {
                return TextUtils.isEmpty(privatizationUrl);
            }
        }).setLogImpl(new Ilog() {
            @Override
            public void d(String tag, String msg) {
                    Log.d(tag,msg);
            }

            @Override
            public void e(String tag, String msg) {
                    Log.e(tag,msg);
            }

            @Override
            public void i(String tag, String msg) {
                    Log.i(tag,msg);
            }

            @Override
            public void v(String tag, String msg) {
                    Log.v(tag,msg);
            }

            @Override
            public void w(String tag, String msg) {
                    Log.w(tag,msg);
            }
        }).build());

        // Set after WPSYunSdk.init, using the version name from MeetingAppUtil.
        KLoginSdkManager.getInstance().setAppVersionCookie(getAppVersionCookie());

        ThreadManager.getInstance().runOnUiDelayed(() -> checkUpgrade(), 6000);

        EventTracker.init(this);
    }

    @Override
    public Resources getResources() {
        // When the user's font scale isn't 1, the resources are reset to a default Configuration,
        // so 1.3 is laid out at 1.0. The fresh Configuration resets every field, not only
        // fontScale.
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1f) {
            Configuration config = new Configuration();//创建新的 Configuration
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }


    /**
     * For a completed download with an id, this looks up that download's row and shows the success
     * toast only for STATUS_SUCCESSFUL; a failed status or a missing row shows the failure toast.
     * A missing id (-1) or a null DownloadManager shows nothing, and exceptions are printed.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case DownloadManager.ACTION_DOWNLOAD_COMPLETE: {
                    try {
                        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                        if (-1 != downloadId) {
                            DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                            if (dm != null) {
                                DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                                Cursor cursor = dm.query(query);
                                try {
                                    if (null != cursor && cursor.moveToFirst()) {
                                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                            ToastUtils2.showToast(R.string.web_img_to_album_success);
                                        } else {
                                            ToastUtils2.showToast(R.string.web_img_to_album_fail);
                                        }
                                    } else {
                                        ToastUtils2.showToast(R.string.web_img_to_album_fail);
                                    }
                                } finally {
                                    if (null != cursor) {
                                        cursor.close();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    public void postToMain(Runnable r) {
        mainHandler.post(r);
    }

    public void postToMainDelayed(Runnable r, long delayMillis) {
        mainHandler.postDelayed(r, delayMillis);
    }

    public void removeFromMain(Runnable r) {
        mainHandler.removeCallbacks(r);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calls getResources to reapply the default scale before super passes the new
        // configuration on.
        if (newConfig.fontScale != 1f) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("YunApp", "onCreate");
        // Stored before AppUtil.init and initSdk so that code they reach through getInstance sees
        // this instance.
        instance = this;
        debug = false;
        mainHandler = new Handler();
        AppUtil.init(this);
        // SDK setup waits for protocol agreement; when it is not agreed, onCreate skips it, and
        // initSdk is public so it can be called later.
        if (YunHelper.ProtocolPrefs.isProtocolAgreed()) {
            initSdk();
        }
    }
}
