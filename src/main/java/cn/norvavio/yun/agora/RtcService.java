/*
 * Hosts an RtcController inside a bound service and keeps the service in the foreground while a
 * client is bound. onCreate builds the controller and looks up the notification manager. onBind
 * posts a foreground notification on a lazily created low-importance channel and hands out a
 * LocalBinder whose getService returns that controller. onUnbind removes the notification, and
 * onDestroy clears the controller's callback before releasing it. getChannelId reads
 * notificationManager, so it relies on onCreate having run first.
 */
package cn.norvavio.yun.agora;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.f;

import cn.norvavio.meeting.R;
import cn.norvavio.yun.YunApp;
import cn.norvavio.yun.web.WebActivity;

public class RtcService extends Service {

    private RtcController rtcController;

    private String channelId;

    private NotificationManager notificationManager;

    /**
     * Returned from onBind; clients reach the service's single controller through it rather than
     * through the service object itself.
     */
    public class LocalBinder extends Binder {

        public RtcController getService() {
            return rtcController;
        }
    }

    /**
     * Creates the channel once and caches its id, so later binds skip creation. Channels exist
     * only on API 26 and above, so older versions just cache the id and never touch the
     * notification manager here.
     */
    private String getChannelId() {
        if (TextUtils.isEmpty(channelId)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = "WPSYunRtcNotify";
                int importance = getChannelImportance();
                NotificationChannel mChannel = new NotificationChannel("WPSYunRtcChannel", name, importance);
                notificationManager.createNotificationChannel(mChannel);
            }
            channelId = "WPSYunRtcChannel";
        }
        return channelId;
    }

    private int getChannelImportance() {
        return NotificationManager.IMPORTANCE_LOW;
    }

    private int getNotificationPriority() {
        return Notification.PRIORITY_DEFAULT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind builds a notification whose tap opens WebActivity and hands it to
        // startForeground with a fixed id, so a repeated bind replaces the same notification
        // instead of adding another.
        f.b_2 builder = new f.b_2(RtcService.this, getChannelId());
        builder.b(R.mipmap.ic_launcher);
        builder.a(YunApp.getInstance().getString(io.agora.rtc.R.string.app_name));
        builder.a(createContentIntent());
        builder.a(getNotificationPriority());
        builder.a(true);
        Notification notification = builder.a();
        startForeground(505050505, notification);
        return new LocalBinder();
    }

    private PendingIntent createContentIntent() {
        return PendingIntent.getActivity(this, 0, new Intent(this, WebActivity.class), 0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        rtcController = new RtcControllerImpl();
        notificationManager = (NotificationManager) YunApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rtcController.clearCallback();
        rtcController.release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Passing true also removes the notification that onBind posted.
        stopForeground(true);
        return super.onUnbind(intent);
    }
}
