/*
 * Background service that turns call events into local broadcasts for a MeetingEventReceiver
 * holding the float view. onCreate registers with the event bus and the receiver, then broadcasts
 * the add action. A CallState from start() or from a ChatCallStatusEvent becomes a connect, cast
 * or hang-up step, and TimeClockEvent posts forward the duration. An IDLE state stops the service
 * a second later, and onDestroy removes any window the receiver holds and unregisters both
 * listeners.
 */
package cn.norvavio.yun.meetingsdk.chatcall.widget.floatwin;

import app.log.BooleanLogger;
import app.log.TraceBuilder;

import app.alvivan.MeetingEventReceiver;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.app.BuilderLogger;
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallState;
import cn.norvavio.yun.meetingsdk.bean.chatcall.ChatCallStatusEvent;
import cn.norvavio.yun.meetingsdk.bean.chatcall.TimeClockEvent;

import cn.norvavio.yun.meetingbase.event.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 接收会议状态事件，并通过本地广播控制会议悬浮窗口的服务
 */

public class MeetingReceiverService extends Service {

    private static final String TAG = "MeetingReceiverService";

    public static final int DEFAULT_VALUE = 0;

    /** Starts the service with the call state that onStartCommand shows in the float window. */
    public static void start(Context context, CallState callState) {
        // The state travels as a Serializable extra under call_state_key, which onStartCommand
        // reads back; a service that is already running gets onStartCommand again without
        // onCreate.
        Intent intent = new Intent(context, MeetingReceiverService.class);
        intent.putExtra("call_state_key", callState);
        context.startService(intent);
    }
    public MeetingEventReceiver floatReceiver;

    /**
     * Runs on the main thread through the event bus, and is only delivered between register in
     * onCreate and unregister in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMeetingStateObserver(ChatCallStatusEvent statusEvent) {
        BuilderLogger.log(new StringBuilder("handleMeetingStateObserver statusEvent = "),
                statusEvent == null ? null : statusEvent.toString(), TAG);
        if (statusEvent != null) {
            updateFloatWinState(statusEvent.callState, statusEvent.isChatOver);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTimeClock(TimeClockEvent clockEvent) {
        if (clockEvent != null) {
            long currentDuration = clockEvent.currentDuration;
            // 更新时长
            Intent intent = new Intent(MeetingEventReceiver.updateDurationAction);
            // The duration goes as a long extra named meeting_duration; nothing here checks its
            // sign, so a negative value reaches the receiver unchanged.
            intent.putExtra("meeting_duration", currentDuration);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        LogUtil.i(TAG, "onCreate()");

        EventBusHelper.getDefault().register(this);

        // Skips registering a second time if the field is already set; the receiver must be
        // registered before the add broadcast below so that broadcast has a listener.
        if (floatReceiver == null) {
            // 创建广播接收器
            floatReceiver = new MeetingEventReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(MeetingEventReceiver.handUpAction);
            filter.addAction(MeetingEventReceiver.connectAction);
            filter.addAction(MeetingEventReceiver.castAction);
            filter.addAction(MeetingEventReceiver.closeAction);
            filter.addAction(MeetingEventReceiver.addAction);
            filter.addAction(MeetingEventReceiver.showAction);
            filter.addAction(MeetingEventReceiver.hideAction);
            filter.addAction(MeetingEventReceiver.updateDurationAction);
            // 注册广播接收器
            LocalBroadcastManager.getInstance(this).registerReceiver(floatReceiver, filter);
        }
        // 通知添加悬浮窗口
        Intent intent = new Intent(MeetingEventReceiver.addAction);
        // LocalBroadcastManager queues broadcasts and delivers them in order on the main thread,
        // so this add reaches the receiver before any state broadcast from onStartCommand, which
        // runs after onCreate.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The intent can be null when the system restarts the service, so both the intent and
            // the extra are checked. isChatOver is passed as false, so IDLE arriving here stops
            // the service without a hand-up broadcast.
            CallState callState = (CallState) intent.getSerializableExtra("call_state_key");
            if (callState != null) {
                updateFloatWinState(callState, false);
            }
        }
        LogUtil.i(TAG, "onStartCommand()");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy()");

        if (floatReceiver != null) {
            // The window is removed directly through the view's window manager rather than by
            // broadcast, because the receiver is unregistered just below.
            AlviVanView floatView = floatReceiver.floatView;
            if (floatView != null) {
                // 移除悬浮窗口
                floatView.windowManager.removeView(floatView.rootLayout);
                floatView.isShowing = false;
            }
        }
        EventBusHelper.getDefault().unregister(this);
        // An unregister failure is caught, so the field is cleared on both paths.
        try {
            if (floatReceiver != null) {
                // 注销广播接收器
                LocalBroadcastManager.getInstance(this).unregisterReceiver(floatReceiver);
            }
            floatReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
            floatReceiver = null;
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    public final void handleHangUp(boolean isChatOver) {
        BooleanLogger.logWithFlag("meetHandUp isChatOver = ", TAG, isChatOver);
        if (isChatOver) {
            Intent intent = new Intent(MeetingEventReceiver.handUpAction);
            LocalBroadcastManager.getInstance(MeetingReceiverService.this).sendBroadcast(intent);
        }
        // Stopping is delayed 1000 ms on the UI thread, which gives the receiver time to handle
        // the hand-up broadcast before onDestroy removes the window.
        ThreadManager.getInstance().runOnUiDelayed(this::stopReceiverService, 1000L);
    }

    public final void updateFloatWinState(CallState callState, boolean isChatOver) {
        LogUtil.d(TAG, "setFloatWinStateByMeetState state = " + callState + " isChatOver = " + isChatOver);
        if (callState == null) {
            return;
        }
        // States other than these four fall through with no broadcast.
        switch (callState) {
            case CALLING:
            case CALL_CONNECTED:
                // 呼叫中或已连接：发送连接广播
                Intent intentConnect = new Intent(MeetingEventReceiver.connectAction);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intentConnect);
                break;
            case SHARE_CAST:
                // 投屏：发送投屏广播
                Intent intentCast = new Intent(MeetingEventReceiver.castAction);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intentCast);
                break;
            case IDLE:
                // 空闲：处理挂断并延迟停止服务
                handleHangUp(isChatOver);
                break;
        }
    }

    /**
     * 停止后台服务
     */
    public final void stopReceiverService() {
        try {
            Intent intent = new Intent(this, MeetingReceiverService.class);
            // Stopping its own class ends this instance and leads to onDestroy; errors are logged,
            // not rethrown.
            stopService(intent);
        } catch (Exception e) {
            // 停止失败或者已经停止了，或者无法找到该Service
            LogUtil.i(TAG, TraceBuilder.appendStackTrace("stopMeetingReceiverService error：", e).append(e.getMessage()).toString());
        }
    }
}
