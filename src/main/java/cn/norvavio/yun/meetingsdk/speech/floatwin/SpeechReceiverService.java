package cn.norvavio.yun.meetingsdk.speech.floatwin;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.yun.meetingbase.util.LogUtil;

/**
 * Hosts the speech float window while the speech screen is minimised: it registers a
 * {@link SpeechEventReceiver} for the local broadcasts of {@link SpeechFloatWinController}, asks it
 * to add the window, and closes the window when the service stops.
 */
public class SpeechReceiverService extends Service {
    private static final String TAG = "SpeechReceiverService";
    private SpeechEventReceiver receiver;

    public static void start(Context context) {
        context.startService(new Intent(context, SpeechReceiverService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i(TAG, "onCreate()");
        receiver = new SpeechEventReceiver();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.registerReceiver(receiver, receiver.getFilter());
        manager.sendBroadcast(new Intent(SpeechEventReceiver.ADD_ACTION));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy()");
        if (receiver != null) {
            receiver.removeReceiver();
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
