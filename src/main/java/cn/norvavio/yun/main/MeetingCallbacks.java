/*
 * Implements the meeting SDK's callback interface by passing each host request to app-side
 * helpers. Logout clears the session and returns to MainActivity, payment and QR scanning open
 * their activities, sharing converts a ShareLinkBean to JSON, and analytics events go to
 * StatisticsUtil. Lifecycle hooks notify AppStarter when a meeting is created and reset Const when
 * it is destroyed. For a foreground service it builds a notification on a channel that
 * ensureChannel creates lazily. Between calls it keeps only that cached channel id and the
 * NotificationManager fetched once in the constructor.
 */
package cn.norvavio.yun.main;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.g;

import cn.norvavio.meeting.R;
import cn.norvavio.yun.YunApp;
import cn.norvavio.yun.YunLinks;
import cn.norvavio.yun.bean.Const;
import cn.norvavio.yun.start.AppStarter;
import cn.norvavio.yun.util.PermissionHelper;
import cn.norvavio.yun.util.JsonUtil;
import cn.norvavio.yun.util.StatisticsUtil;
import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.KMeeting;
import cn.norvavio.yun.meetingsdk.web.IMeetingCallback;
import cn.norvavio.yun.meetingsdk.web.IDorsaVoCode;
import cn.norvavio.yun.pay.ui.MeetingPayActivity;
import cn.norvavio.yun.qrcode.QrCodeActivity;
import cn.norvavio.yun.share.ShareUtil;

import java.util.HashMap;

public class MeetingCallbacks implements IMeetingCallback {

    private static final String TAG = "IMeetingCallback";

    /**
     * Fetched once from the application context at construction, so it does not depend on any
     * Activity passed to later callbacks.
     */
    private NotificationManager notificationManager;
    /**
     * Null until ensureChannel first runs; once set, this instance does not create the channel
     * again.
     */
    private String channelId;

    public MeetingCallbacks() {
        notificationManager = (NotificationManager) YunApp.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns the channel id and creates the channel on the first call only. On API 26 and above
     * the channel is registered with low importance. Below API 26 only the id is stored, because
     * earlier releases have no notification channel API.
     */
    private String ensureChannel() {
        if (TextUtils.isEmpty(channelId)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("WPSYunMeetingChannel",
                        "WPSYunMeetingNotify",
                        getChannelImportance());
                notificationManager.createNotificationChannel(channel);
            }
            channelId = "WPSYunMeetingChannel";
        }
        return channelId;
    }

    @Override
    public String getRtcNativeLibraryDir() {
        LogUtil.d(TAG, "getRtcNativeLibraryDir() called");
        return null;
    }

    @Override
    public boolean isMeetingMinimized() {
        LogUtil.d(TAG, "isMeetingMinimized() called");
        return false;
    }

    @Override
    public void leaveOrExitMeeting() {
        LogUtil.d(TAG, "leaveOrExitMeeting() called");
    }

    @Override
    public void logout(Activity activity) {
        LogUtil.d(TAG, "logout() called with: activity = [" + activity + "]");
        // A null activity makes the call a no-op, so the session is not cleared when there is
        // nothing to navigate from.
        if (activity == null) {
            return;
        }
        // The session is cleared before MainActivity starts. The calling activity is then finished
        // so it is not left beneath the new screen.
        YunLinks.SessionStore.logout();
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    @Override
    public void meetingMinimized(Activity activity, long meetingStartTimestamp) {
        LogUtil.d(TAG, "meetingMinimized() called with: activity = [" + activity + "], meetingStartTimestamp = [" + meetingStartTimestamp
                + "]");
    }

    @Override
    public boolean onEvent(String eventName, HashMap<String, Object> attributes) {
        LogUtil.d(TAG, "onEvent() called with: eventName = [" + eventName + "], attributes = [" + attributes + "]");
        // Every event is forwarded, and the method reports true whatever the tracker does with it.
        StatisticsUtil.trackEvent(eventName, attributes);
        return true;
    }

    @Override
    public void onMeetingCreate() {
        LogUtil.d(TAG, "onMeetingCreate() called");
        AppStarter.getInstance().onMeetingCreate();
    }

    @Override
    public void onMeetingDestroy() {
        LogUtil.d(TAG, "onMeetingDestroy() called");
        // Resetting here clears whatever Const held during the meeting once that meeting ends.
        Const.reset();
    }

    @Override
    public void openPaymentPage(Activity activity) {
        LogUtil.d(TAG, "openPaymentPage() called with: activity = [" + activity + "]");
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, MeetingPayActivity.class));
    }

    @Override
    public void scanCode(Activity activity, IDorsaVoCode dorsaVoCode) {
        LogUtil.d(TAG, "scanCode() called with: activity = [" + activity + "], dorsaVoCode = [" + dorsaVoCode + "]");
        if (activity == null || dorsaVoCode == null) {
            return;
        }
        // The check uses request code 2001 and the camera rationale string. When the permission is
        // not already granted the method returns without scanning, so the scan has to be triggered
        // again after the user grants it.
        boolean granted = PermissionHelper.checkPermission(activity, Manifest.permission.CAMERA, 2001, activity.getString(R.string.permission_camera_desc), true, null);

        if (!granted) {
            return;
        }

        // The tag is set before the scanner launches, so it is already in place when the scan
        // result comes back.
        dorsaVoCode.setResultTag(49374, "SCAN_RESULT");

        QrCodeActivity.intent(activity);

    }

    @Override
    public void singleShare(Activity activity, ShareLinkBean shareLinkBean, String data) {
        LogUtil.d(TAG, "singleShare() called with: activity = [" + activity + "], shareLinkBean = [" + shareLinkBean + "], data = [" + data
                + "]");
        if (shareLinkBean == null || activity == null) {
            return;
        }

        // The bean is converted to a JSON string because ShareUtil.shareLink takes text rather
        // than the bean.
        ShareUtil.shareLink(JsonUtil.toJson(shareLinkBean), activity);
    }

    @Override
    public boolean startForeground(Activity activity, Service service) {
        LogUtil.d(TAG, "startForeground() called with: activity = [" + activity + "], service = [" + service + "]");
        // Returns false without posting anything when either argument is null, which tells the
        // caller the service was not promoted.
        if (activity == null || service == null) {
            return false;
        }

        // The builder is bound to the lazily created channel, so on API 26 and above the first
        // foreground request also creates that channel.
        g.c_2 builder = new g.c_2(activity, ensureChannel());
        builder.b(R.mipmap.ic_launcher);
        builder.b(YunApp.getInstance().getString(R.string.app_name));
        builder.a(YunApp.getInstance().getString(R.string.meeting_notify_bar_content));
        builder.a(KMeeting.getPendingIntent(activity));
        builder.a(getPriority());
        builder.a(true);

        // The notification id is fixed, so repeated calls replace the same notification instead of
        // adding new ones.
        service.startForeground(606060606, builder.a());

        return true;
    }

    /**
     * Importance applies only to the channel on API 26 and above, where it controls how the
     * notification is shown.
     */
    private int getChannelImportance() {
        // 8.0+ 通知渠道的重要性等级
        return NotificationManager.IMPORTANCE_LOW;
    }

    private int getPriority() {
        // 通知优先级，0 即 PRIORITY_DEFAULT
        return 0;
    }
}
