/*
 * Gives the rest of the app one entry point for the speech float window. It starts or stops
 * SpeechReceiverService depending on overlay permission, sends local broadcasts that
 * SpeechEventReceiver turns into view changes, and relays taps from the window to one registered
 * ControlCallback. Broadcast senders do nothing when AppUtil.getApp returns null. removeFloatWin
 * stops the service and drops the callback, so setCallback must be called again after a restart
 * for clicks to reach a listener.
 */
package cn.norvavio.yun.meetingsdk.speech.floatwin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.chatcall.util.SystemUtil;

public class SpeechFloatWinController {
    private static final String TAG = "SpeechFloatWinController";
    /**
     * Single listener: each setCallback replaces the previous one, and removeFloatWin clears it.
     */
    private ControlCallback callback;
    /**
     * Declaring this volatile lets the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile SpeechFloatWinController sInstance;


    public static SpeechFloatWinController getInstance() {
        if (sInstance == null) {
            synchronized (SpeechFloatWinController.class) {
                if (sInstance == null) {
                    sInstance = new SpeechFloatWinController();
                }
            }
        }
        return sInstance;
    }

    /**
     * With permission, it starts the service and returns true. Without permission, it opens the
     * system request and returns false; the caller then passes the result to onRequestDrawOverLays
     * to finish starting the service.
     */
    private boolean requestDrawOverLays(Activity activity) {
        if (SystemUtil.Companion.canDrawOverlays(activity)) {
            startService();
            return true;
        } else {
            SystemUtil.Companion.requestOverlayPermission(activity);
            return false;
        }
    }

    /**
     * Starts the service with the application context, so the service does not depend on the
     * calling activity; it does nothing when no app is available.
     */
    private void startService() {
        Context app = AppUtil.getApp();
        if (app != null) {
            SpeechReceiverService.start(app);
        }
    }

    /**
     * Returns true at once if the service is already running, without checking permission again.
     */
    public boolean addMeetFloatWin(Activity activity) {
        if (SystemUtil.Companion.isServiceRunning(SpeechReceiverService.class.getName())) {
            return true;
        } else {
            return requestDrawOverLays(activity);
        }
    }

    /**
     * A missing permission also stops the service and clears the callback, not only returns false.
     */
    public boolean checkPermission(Context context) {
        boolean havePermission = SystemUtil.Companion.canDrawOverlays(context);
        if (!havePermission) {
            LogUtil.d(TAG, "float win draw over lays, has no permission! ");
            removeFloatWin();
            return false;
        } else {
            return true;
        }
    }

    /**
     * This and the other click relays do nothing while no callback is set.
     */
    public void clickEnd() {
        LogUtil.d(TAG, "clickEnd");
        if (callback != null) {
            callback.onClickEnd();
        }
    }

    public void clickPauseRecord() {
        LogUtil.d(TAG, "clickPauseRecord");
        if (callback != null) {
            callback.onClickPauseRecord();
        }
    }

    public void clickStartRecord() {
        LogUtil.d(TAG, "clickStartRecord");
        if (callback != null) {
            callback.onClickStartRecord();
        }
    }

    public boolean floatWindowIsRunning() {
        return SystemUtil.Companion.isServiceRunning(SpeechReceiverService.class.getName());
    }

    /**
     * The context argument is not used; the tap goes to the callback's onClickFloatView.
     */
    public void gotoMeetingPage(Context context) {
        LogUtil.d(TAG, "gotoMeetingPage");
        if (callback != null) {
            callback.onClickFloatView();
        }
    }

    /**
     * Only sends a broadcast, which has an effect only if the receiver is registered and has
     * already created its view.
     */
    public void hideMeetFloatWin() {
        Intent intent = new Intent(SpeechEventReceiver.HIDE_ACTION);
        Context app = AppUtil.getApp();
        if (app != null) {
            LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        }
    }

    /**
     * Ignores other request codes. On denial it shows a toast and removes the window. On grant it
     * starts the service only if it is not already running, so repeated results do not start it
     * again.
     */
    public void onRequestDrawOverLays(Activity activity, int requestCode) {
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (!SystemUtil.Companion.canDrawOverlays(activity)) {
                ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_float_window_permission_denied);
                removeFloatWin();
                return;
            }
            if (!SystemUtil.Companion.isServiceRunning(SpeechReceiverService.class.getName())) {
                startService();
            }
        }
    }

    /**
     * onRequestDrawOverLays ignores results carrying any other value.
     */
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;

    public void removeFloatWin() {
        // Stopping the service and clearing the callback share one try block, so an exception from
        // stopService skips clearing the callback; the failure is logged, not rethrown.
        try {
            Context context = AppUtil.getApp();
            if (context != null) {
                Intent intent = new Intent(context, SpeechReceiverService.class);
                context.stopService(intent);
            }
            callback = null;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(TAG, getClass().getName() + " removeFloatWin exception = " + e.getMessage());
        }
    }

    public void setCallback(ControlCallback callback) {
        this.callback = callback;
    }

    /**
     * Callbacks for user actions on the float window: SpeechFloatView triggers onClickFloatView,
     * and the other three arrive through the click relay methods above.
     */
    public interface ControlCallback {
        /**
         * 用户点击悬浮球
         */
        void onClickFloatView();

        /**
         * 用户点击结束
         */
        void onClickEnd();

        /**
         * 用户点击暂停
         */
        void onClickPauseRecord();

        /**
         * 用户点击继续
         */
        void onClickStartRecord();

    }

    public void showMeetFloatWin() {
        Intent intent = new Intent(SpeechEventReceiver.SHOW_ACTION);
        Context app = AppUtil.getApp();
        if (app != null) {
            LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        }
    }

    /**
     * Legacy text mode: the receiver writes this text as given and does not run the internal
     * clock.
     */
    public void updateFloatState(boolean isRecord, String timeText) {
        Intent intent = new Intent(SpeechEventReceiver.UPDATE_RECORDING_STATE_ACTION);
        intent.putExtra(SpeechEventReceiver.IS_RECORDING, isRecord);
        intent.putExtra(SpeechEventReceiver.TIME_TEXT, timeText);
        Context app = AppUtil.getApp();
        if (app != null) {
            LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        }
    }

    /**
     * Timer mode: baseTime must come from SystemClock.elapsedRealtime, and with isRecord false it
     * is ignored while the window shows its paused text.
     */
    public void updateRecordingStateWithTime(boolean isRecord, long baseTime) {
        Intent intent = new Intent(SpeechEventReceiver.UPDATE_RECORDING_STATE_WITH_TIME_ACTION);
        intent.putExtra(SpeechEventReceiver.IS_RECORDING, isRecord);
        intent.putExtra(SpeechEventReceiver.BASE_TIME, baseTime);
        Context app = AppUtil.getApp();
        if (app != null) {
            LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        }
    }
}
