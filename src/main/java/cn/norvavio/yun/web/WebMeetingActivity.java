/*
 * Hosts a web-based meeting screen built by WebMeetingWrap and acts as that wrapper's callback for
 * system services. Launchers put a session id, a user agent and either a web URL or a rili token
 * into the intent. onCreate and onNewIntent read these, configure the wrapper, then either load
 * the URL or enter the meeting by token. Lifecycle, back-press, permission and scan results are
 * forwarded to the wrapper. Its callbacks drive screen flags, orientation, image loading, sharing,
 * the payment, protocol and logout screens, and a foreground-service notification whose tap
 * reopens this activity.
 */
package cn.norvavio.yun.web;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import cn.norvavio.meeting.R;
import cn.norvavio.yun.YunApp;
import cn.norvavio.yun.core.AccountManager;
import cn.norvavio.yun.core.AppConfig;
import cn.norvavio.yun.base.BaseActivity;
import cn.norvavio.yun.bean.Const;
import cn.norvavio.yun.util.AppLogger;
import cn.norvavio.yun.util.DebugLogger;
import cn.norvavio.yun.util.EventReporter;
import cn.norvavio.yun.util.PermissionHelper;
import cn.norvavio.yun.util.ShareLinkUtil;
import cn.norvavio.yun.main.MainActivity;
import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingsdk.bean.PublicAgreementBean;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;
import cn.norvavio.yun.meetingsdk.web.WebMeetingWrap;
import cn.norvavio.yun.pay.ui.MeetingPayActivity;
import cn.norvavio.yun.protocol.ProtocolActivity;
import cn.norvavio.yun.qrcode.QrCodeActivity;
import cn.norvavio.yun.share.ShareUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;

@Deprecated
public class WebMeetingActivity extends BaseActivity implements IWebMeetingCallback
{
    private static final String TAG = "WebMeetingActivity";
    @Deprecated
    private static final String KEY_URL = "key_url";    // 已废弃

    private static final String NOTIFICATION_CHANNEL_ID = "WPSYunMeetingChannel";
    private static final String NOTIFICATION_NAME = "WPSYunMeetingNotify";
    private static final int NOTIFICATION_ID = 606060606;

    private static final String INTENT_KEY_WPSSID = "INTENT_KEY_WPSSID";
    private static final String INTENT_KEY_UA = "INTENT_KEY_UA";
    private static final String INTENT_KEY_WEBURL = "INTENT_KEY_WEBURL";
    private static final String INTENT_KEY_TOKEN = "INTENT_KEY_TOKEN";
    private static final String INTENT_KEY_FROM = "INTENT_KEY_FROM";

    private static final int REQUEST_PERMISSION_CAMERA = 2001;

    /**
     * This is fetched in onCreate and used by getNotifyChannelId, so startForeground needs
     * onCreate to have run first.
     */
    private NotificationManager mNotifyManager;
    /**
     * It stays empty until the first notification, then holds the channel id so the channel is
     * created only once.
     */
    private String mNotifyChannelId;
    private WebMeetingWrap mWebMeeting;

    private String wpssid;
    private String ua;
    private String webUrl;

    /**
     * The channel is created lazily on the first call. Below Android O no channel is created, but
     * the id is still cached, because NotificationCompat ignores it on those versions.
     */
    private String getNotifyChannelId()
    {
        if (TextUtils.isEmpty(mNotifyChannelId))
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                NotificationChannel notificationChannel = new NotificationChannel(
                        NOTIFICATION_CHANNEL_ID, NOTIFICATION_NAME, getImportance());
                mNotifyManager.createNotificationChannel(notificationChannel);
            }
            mNotifyChannelId = NOTIFICATION_CHANNEL_ID;
        }

        return mNotifyChannelId;
    }

    /**
     * This applies only before Android O; from O on, the channel importance from getImportance
     * decides instead.
     */
    private int getPriority()
    {
        return NotificationCompat.PRIORITY_DEFAULT;
    }

    /**
     * 点击通知栏跳转到对应会议界面
     */
    private PendingIntent getPendingIntent()
    {
        Intent intent = new Intent(this, WebMeetingActivity.class);
        // This marker lets onNewIntent recognise a tap on the notification and keep the running
        // meeting instead of reloading it.
        intent.putExtra("MeetingIntentType_key", "NOTIFY_BAR_JUMP");

        // Request code 0 with FLAG_UPDATE_CURRENT means each call reuses one PendingIntent and
        // only replaces its extras.
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private boolean hasPermission(String permission)
    {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Low importance shows the ongoing meeting notification without sound.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private int getImportance()
    {
        return NotificationManager.IMPORTANCE_LOW;
    }

    @Deprecated
    public static void intent(Context context, String webUrl)
    {
        // Only the URL is sent, so onCreate reads no ua and passes null to setUA after the
        // AppConfig default has been set.
        Intent intent = new Intent(context, WebMeetingActivity.class);
        intent.putExtra(INTENT_KEY_WEBURL, webUrl);
        context.startActivity(intent);
    }

    public static boolean startActivity(Context context, String wpssid, String ua, String weburl)
    {
        // The launch is refused and false is returned when ua or weburl is empty, while an empty
        // wpssid is allowed and is just not applied in onCreate.
        if (TextUtils.isEmpty(ua) || TextUtils.isEmpty(weburl))
        {
            return false;
        }
        Intent intent = new Intent(context, WebMeetingActivity.class);
        intent.putExtra(INTENT_KEY_WPSSID, wpssid);
        intent.putExtra(INTENT_KEY_UA, ua);
        intent.putExtra(INTENT_KEY_WEBURL, weburl);

        context.startActivity(intent);
        return true;
    }

    /************************* rili-sdk ****************************/
    /**
     * @param token rili-sdk 传过来的 token
     */
    public static boolean startActivityByRiliLink(Context context, String wpssid,
                                                  String ua, String token)
    {
        // Only ua is required. A null token is still stored under its key, so onCreate reads it
        // back as null rather than its empty default.
        if (TextUtils.isEmpty(ua))
        {
            return false;
        }
        Intent intent = new Intent(context, WebMeetingActivity.class);
        intent.putExtra(INTENT_KEY_WPSSID, wpssid);
        intent.putExtra(INTENT_KEY_UA, ua);
        intent.putExtra(INTENT_KEY_TOKEN, token);
        // This marker selects the token path in onCreate and onNewIntent in place of loadUrl.
        intent.putExtra(INTENT_KEY_FROM, "rili");

        context.startActivity(intent);
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 解析传递过来的intent参数
        Intent intent = getIntent();
        wpssid = intent.getStringExtra(INTENT_KEY_WPSSID);
        ua = intent.getStringExtra(INTENT_KEY_UA);
        webUrl = intent.getStringExtra(INTENT_KEY_WEBURL);

        if (AppConfig.isDebug())
        {
            DebugLogger.log("调用会议SDK");
        }

        //获取会议SDK的跟节点，并且填入activity中
        mWebMeeting = new WebMeetingWrap(this, this)
                .setUA(AppConfig.getUa())
                .setChannel(AppConfig.getChannel());
        // The session id is applied only when it is non-empty, while the intent's ua below
        // replaces the AppConfig UA set a moment earlier.
        if (!TextUtils.isEmpty(wpssid))
        {
            mWebMeeting.setWpsSid(wpssid);
        }
        mWebMeeting.setUA(ua);

        setContentView(mWebMeeting.getRoot());

        // This must be set before any startForeground callback, since the notification channel is
        // created through this manager.
        mNotifyManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // 获取 intent 参数
        if (intent.getExtras() != null && intent.getExtras().containsKey(INTENT_KEY_FROM)
                && "rili".equals(intent.getExtras().getString(INTENT_KEY_FROM)))
        {
            AppLogger.i(TAG, "enter rili link");
            // The empty default applies only when the token key is absent; a key holding null
            // yields null.
            String token = "";
            if (intent.getExtras().containsKey(INTENT_KEY_TOKEN))
            {
                token = intent.getExtras().getString(INTENT_KEY_TOKEN);
            }

            mWebMeeting.enterMeetingByToken(token);
        }
        else
        {
            // Any intent without the rili marker, including a launch through the deprecated intent
            // method, loads webUrl as it is.
            mWebMeeting.loadUrl(webUrl);
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if (intent == null)
        {
            return;
        }
        // A tap on the notification built by getPendingIntent is recognised here and ignored, so
        // the current meeting is not reloaded.
        String jumpType = intent.getStringExtra("MeetingIntentType_key");

        if (CommonUtil.isStrValid(jumpType) && jumpType.equals("NOTIFY_BAR_JUMP"))
        {
            return;
        }

        // The fields are replaced before the wrapper check, then the same configure-then-load
        // steps as onCreate run, so a new launch intent redirects the existing wrapper.
        wpssid = intent.getStringExtra(INTENT_KEY_WPSSID);
        ua = intent.getStringExtra(INTENT_KEY_UA);
        webUrl = intent.getStringExtra(INTENT_KEY_WEBURL);
        if (mWebMeeting == null)
            return;

        if (!TextUtils.isEmpty(wpssid))
        {
            mWebMeeting.setWpsSid(wpssid);
        }
        mWebMeeting.setUA(ua);

        if (intent.getExtras() != null && intent.getExtras().containsKey(INTENT_KEY_FROM)
                && "rili".equals(intent.getExtras().getString(INTENT_KEY_FROM)))
        {
            AppLogger.i(TAG, "enter rili link");
            String token = "";
            if (intent.getExtras().containsKey(INTENT_KEY_TOKEN))
            {
                token = intent.getExtras().getString(INTENT_KEY_TOKEN);
            }

            mWebMeeting.enterMeetingByToken(token);
        }
        else
        {
            mWebMeeting.loadUrl(webUrl);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        if (null != mWebMeeting)
            mWebMeeting.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (null != mWebMeeting)
            mWebMeeting.onResume();

        // Login is checked again on every return to the foreground. When the user is logged out,
        // the wrapper logs out first, then logout clears the account, opens MainActivity and
        // finishes.
        if (!AccountManager.isLoggedIn())
        {
            mWebMeeting.logout();
            logout();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (null != mWebMeeting)
            mWebMeeting.onPause();
    }

    @Override
    public void onBackPressed()
    {
        // super is not called, so the back key alone never finishes this activity; the wrapper
        // decides, and can close the screen through onWebMeetingExit.
        if (null != mWebMeeting)
            mWebMeeting.onBackPressed();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (null != mWebMeeting)
            mWebMeeting.onDestroy();
        // Const.reset runs on every destroy, after the wrapper's own teardown.
        Const.reset();
    }

    /**
     * 事件回调，交给 EventReporter 上报
     *
     * @return 是否完全处理了该事件
     */
    @Override
    public boolean onEvent(String json, HashMap<String, Object> map)
    {
        // Every event is reported and true is always returned, so the wrapper treats all events as
        // handled.
        EventReporter.report(json, map);
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration config)
    {
        // Calling getResources here resets a changed font scale before super handles the new
        // configuration.
        if (config.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(config);
    }

    @Override
    public Resources getResources()
    {//禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        // For example, with a system font scale of 1.3 the check fires and the resources are reset
        // to a default configuration with scale 1.0; at a scale of 1.0 nothing is touched.
        if (resources.getConfiguration().fontScale != 1)
        {//非默认值
            Configuration configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * 设置屏幕点亮
     *
     * @param keep 如果为 true 则保持屏幕点亮，不锁屏
     */
    @Override
    public void keepScreenOn(boolean keep)
    {
        if (keep)
        {
            // The flag lasts for as long as this window is shown, so only a matching call with
            // false lets the screen lock again.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void loadImage(String imagePath, ImageView imageView, @DrawableRes int error)
    {
        // Glide cannot start a request for a destroyed activity, so loading stops early in that
        // case.
        if (PermissionHelper.isActivityDestroyed(this))
        {
            return;
        }

        if (imageView == null || imageView.getContext() == null)
        {
            return;
        }
        // A value of -1 means no error drawable; any other value is applied through RequestOptions
        // before loading.
        if (error != -1)
        {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.V(error);
            Glide.with(imageView).load(imagePath).apply(requestOptions).into(imageView);
        }
        else
            Glide.with(imageView).load(imagePath).into(imageView);
    }

    @Override
    public void logout()
    {
        // onResume also reaches this after the wrapper's own logout, so the account is cleared,
        // the main screen opens and this screen closes.
        AccountManager.logout();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void joinMeetingSuccess(String meetingCode)
    {
    }

    @Override
    public void leaveOrExitMeeting()
    {
    }

    @Override
    public boolean startForeground(Service service)
    {
        // The channel is created here on first use, which relies on mNotifyManager having been set
        // in onCreate.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getNotifyChannelId());

        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(YunApp.getInstance().getString(io.agora.rtc.R.string.app_name));
        builder.setContentText(YunApp.getInstance().getString(R.string.meeting_notify_bar_content));
        builder.setContentIntent(getPendingIntent());
        builder.setPriority(getPriority());
        // An ongoing notification cannot be swiped away while the service is in the foreground.
        builder.setOngoing(true);

        // The caller's service is promoted with this notification, whose tap target is this
        // activity carrying the notification marker, and true is always returned.
        service.startForeground(NOTIFICATION_ID, builder.build());
        return true;
    }

    /**
     * 会议窗口最小化
     *
     * @param meetingCode 会议码
     */
    @Override
    public void meetingMinimized(String meetingCode)
    {

    }

    @Override
    @Deprecated
    public void meetingMinimized(long sec)
    {
    }

    /**
     * 设置屏幕方向变化
     *
     * @param orientation 屏幕方向，SCREEN_ORIENTATION_LANDSCAPE 为横屏。
     */
    @Override
    public void setScreenOrientation(int orientation)
    {
        setRequestedOrientation(orientation);
    }

    /**
     * 设置状态栏颜色
     *
     * @param color 颜色字符串，例如：#F0F1F2
     * @param dark  是否启用暗黑模式
     */
    @Override
    public void setStatusBarColor(String color, boolean dark)
    {
        // Calls that arrive before onCreate has built the wrapper are dropped.
        if (mWebMeeting == null)
            return;

        mWebMeeting.setStatusBarColor(color, dark);
    }

    /**
     * 设置系统UI全屏
     *
     * @param bFullScreen 是否全屏，true 则全屏，否则恢复状态栏 和 底部 虚拟按键的显示
     */
    @Override
    public void setSystemUIFullscreen(boolean bFullScreen)
    {
        if (mWebMeeting == null)
            return;

        mWebMeeting.setSystemUIFullscreen(bFullScreen);
    }

    /**
     * 扫描二维码/条形码的API
     */
    @Override
    public void scanCode()
    {
        // The scanner opens only when the helper returns true, and its result comes back through
        // onActivityResult.
        if (PermissionHelper.checkAndRequestPermission(this, Manifest.permission.CAMERA,
                REQUEST_PERMISSION_CAMERA, getString(R.string.permission_camera_desc), true, null))
        {
            QrCodeActivity.intent(this);
        }
    }

    /**
     * 跳转第三方页面的接口
     *
     * @param url 需要打开的网页
     */
    @Override
    public void openUrl(String url)
    {
        // This defers to the interface's default behaviour.
        IWebMeetingCallback.super.openUrl(url);
    }

    /**
     * 扫码回调的onActivityResult，之后把扫码结果传递给会议页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 49374: 扫码页面的请求码
        if (requestCode == 49374 && resultCode == Activity.RESULT_OK)
        {
            if (data != null)
            {
                // Missing or empty scan results are dropped, so only a non-empty string reaches
                // the wrapper.
                String res = data.getStringExtra("SCAN_RESULT");
                if (TextUtils.isEmpty(res))
                {
                    return;
                }
                if (mWebMeeting != null)
                {
                    mWebMeeting.onScanSuccess(res);
                }
            }
        }
    }

    //关闭整个WEBMEETINGSDK页面
    @Override
    public void onWebMeetingExit()
    {
        finish();
    }

    // 跳转支付页面
    @Override
    public void openPaymentPage()
    {
        Intent intent = new Intent(this, MeetingPayActivity.class);
        startActivity(intent);
    }

    /**
     * 协议更新时打开协议页面
     */
    @Override
    public void notifyProtocolUpdate(PublicAgreementBean publicAgreementBean)
    {
        Intent intent = new Intent(this, ProtocolActivity.class);
        // Only the update flag is passed to the protocol page, not the agreement bean.
        intent.putExtra(ProtocolActivity.KEY_PROTOCOL_UPDATE, true);
        startActivity(intent);
    }

    /**
     * 单个文件分享
     */
    @Override
    public void singleShare(ShareLinkBean shareLinkBean, String title)
    {
        if (shareLinkBean == null)
        {
            return;
        }

        // A link is built from the bean and handed to ShareUtil with this activity as context; a
        // null bean shares nothing.
        ShareUtil.share(ShareLinkUtil.buildShareLink(shareLinkBean), this);
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strings, @NonNull int[] ints)
    {
        super.onRequestPermissionsResult(i, strings, ints);
        // Every permission result is also forwarded to the wrapper, which may have its own
        // requests waiting.
        if (mWebMeeting != null)
            mWebMeeting.onRequestPermissionsResult(i, strings, ints);
    }

    @Override
    public boolean checkSelfPermission(final String permission, final int requestCode, boolean needShowRationale)
    {
        // The action reports a denial to the wrapper under the original request code, as if the
        // system had refused; the helper decides whether it runs.
        final Runnable action = new Runnable()
        {
            @Override
            public void run()
            {
                String[] permissions = {permission};
                int[] ints = {PackageManager.PERMISSION_DENIED};
                if (mWebMeeting == null)
                {
                    return;
                }
                mWebMeeting.onRequestPermissionsResult(requestCode, permissions, ints);
            }
        };

        // Only the microphone, camera and storage permissions are handled here; any other
        // permission returns false without a request.
        if (Manifest.permission.RECORD_AUDIO.equals(permission)
                || Manifest.permission.CAMERA.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission))
        {
            return PermissionHelper.requestPermissionWithRationale(this, permission, requestCode, needShowRationale, action);
        }

        return false;
    }

    @Override
    public boolean confirmExitMeeting(Runnable runnable)
    {
        // The given runnable is never run here, and false is always returned.
        return false;
    }

    @Override
    public String getRtcNativeLibraryDir()
    {
        return null;
    }

    @Override
    public boolean isMeetingMinimized()
    {
        return false;
    }

    @Override
    public void setStatusBarVisible(boolean visible)
    {
    }
}
