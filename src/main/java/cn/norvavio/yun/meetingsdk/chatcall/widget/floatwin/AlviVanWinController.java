/*
 * Drives a floating call window that runs inside a service, through one lazily created shared
 * instance. showFloatWin starts the service only when it is not already running. If overlay
 * permission is missing, it asks for permission instead. The registered ControlCallback supplies
 * the call state that is passed to the service, and it receives float-view clicks. Show and hide
 * requests travel as local broadcasts that MeetingEventReceiver handles, and stopFloatWin stops
 * the service and drops the callback.
 */
package cn.norvavio.yun.meetingsdk.chatcall.widget.floatwin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallState;
import cn.norvavio.yun.meetingsdk.chatcall.util.SystemUtil;

/**
 * 展示悬浮窗口接口
 */
public class AlviVanWinController {

    public static int REQUEST_CODE = 1234;

    /**
     * Marked volatile so the double-checked locking in getInstance cannot publish a half-built
     * instance to another thread.
     */
    private volatile static AlviVanWinController instance;

    public static AlviVanWinController getInstance() {
        if (instance == null) {
            synchronized (AlviVanWinController.class) {
                if (instance == null) {
                    instance = new AlviVanWinController();
                }
            }
        }
        return instance;
    }
    /**
     * Cleared by stopFloatWin, so the caller must set it again before the next show if the state
     * or clicks matter.
     */
    private ControlCallback controlCallback;

    /**
     * 请求权限，或者start 开启
     */
    private boolean requestPermissionOrStart(Activity activity) {
        SystemUtil.Companion companion = SystemUtil.Companion;
        if (!companion.canDrawOverlays(activity)) {
            companion.requestOverlayPermission(activity);
            return false;
        } else {
            //直接开启
            startReceiverService();
            return true;
        }
    }

    /**
     * 开启 ReceiverService
     */
    private void startReceiverService() {
        // Without a callback the service is started in the CALLING state.
        CallState state;
        if(controlCallback != null) {
            state = controlCallback.getCurrentState();
        } else {
            state = CallState.CALLING;
        }
        Context context = AppUtil.getApp();
        // The service is not started at all when no application context is available.
        if (context != null)
            MeetingReceiverService.start(context, state);
    }

    /**
     * 展示悬浮窗口
     */
    public boolean showFloatWin(Activity activity) {
        // An already running service counts as shown, so this returns true without checking
        // permission again.
        if (!SystemUtil.Companion.isServiceRunning(MeetingReceiverService.class.getName())) {
            //不在显示中
            return requestPermissionOrStart(activity);
        }
        return true;
    }

    /**
     * 是否有悬浮窗权限
     */
    public boolean hasOverlayPermission(Context context) {
        // Losing permission while the window is up also stops the service and clears the callback,
        // not only returns false.
        if (!SystemUtil.Companion.canDrawOverlays(context)) {
            LogUtil.d("AlviVanWinController", "float win draw over lays, has no permission! ");
            stopFloatWin();
            return false;
        }
        return true;
    }


    /**
     * 当前service是否已经运行，但是有可能service运行的时候，用户手动关闭了悬浮窗口权限
     */
    public boolean isServiceRunning() {
        return SystemUtil.Companion.isServiceRunning(MeetingReceiverService.class.getName());
    }

    public interface ControlCallback {
        CallState getCurrentState();
        void onClickFloatView();
    }

    /**
     * The context argument is not used; the click is forwarded only when a callback is registered.
     */
    public void notifyFloatViewClicked(Context context) {
        if (controlCallback != null) {
            controlCallback.onClickFloatView();
        }
    }

    public void sendHideBroadcast() {
        // Delivered through LocalBroadcastManager, so it reaches only receivers registered in this
        // process for this action.
        Intent hideIntent = new Intent(MeetingEventReceiver.hideAction);
        Context context = AppUtil.getApp();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(hideIntent);
        }
    }

    /**
     * 移除悬浮窗口
     */
    public void stopFloatWin() {
        try {
            Context context = AppUtil.getApp();
            if (context != null) {
                context.stopService(new Intent(context, MeetingReceiverService.class));
            }
            // Skipped if stopService throws, because the catch is taken first.
            controlCallback = null;
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtil.i("AlviVanWinController", getClass().getName() + " removeFloatWin exception = " + ex.getMessage());
        }
    }

    public void setControlCallback(ControlCallback controlCallback) {
        this.controlCallback = controlCallback;
    }

    public void sendShowBroadcast() {
        Intent showIntent = new Intent(MeetingEventReceiver.showAction);
        Context context = AppUtil.getApp();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(showIntent);
        }
    }
}
