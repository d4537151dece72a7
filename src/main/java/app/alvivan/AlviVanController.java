/*
 * Controls the floating call window around MeetingReceiverService. showFloatWin starts that
 * service with the current call state once overlay permission is granted. removeFloatWin stops it
 * and drops the held fragment. broadcastShow sends MeetingEventReceiver's show action through
 * LocalBroadcastManager. The lazily created singleton keeps the fragment that supplies the call
 * state, and that fragment is cast to FloatViewCallback, so it has to implement that interface.
 */
package app.alvivan;

import app.log.TraceBuilder;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallState;
import cn.norvavio.yun.meetingsdk.chatcall.page.fragment.MainChatCallFragment;
import cn.norvavio.yun.meetingsdk.chatcall.util.SystemUtil;
import cn.norvavio.yun.meetingsdk.chatcall.widget.floatwin.MeetingReceiverService;
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;

/**
 * 浮窗控制管理
 */
public final class AlviVanController {

    public static volatile AlviVanController instance;
    public BaseFragment fragment;

    /**
     * Double-checked locking on the volatile field, so concurrent first calls still create only
     * one controller.
     */
    public static AlviVanController getInstance() {
        if (instance == null) {
            synchronized (AlviVanController.class) {
                if (instance == null) {
                    instance = new AlviVanController();
                }
            }
        }

        return instance;
    }

    /**
     * 广播显示浮窗
     */
    public static void broadcastShow() {
        // The action string comes from MeetingEventReceiver, so only a receiver registered with
        // LocalBroadcastManager for that action sees it; with no app context nothing is sent.
        Intent intent = new Intent(MeetingEventReceiver.showAction);
        Context context = AppUtil.getApp();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public final void setFragment(MainChatCallFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 显示浮窗
     */
    public final boolean showFloatWin(FragmentActivity activity) {
        // When the service is already running nothing is started and the method falls through to
        // return true.
        if (!SystemUtil.Companion.isServiceRunning(MeetingReceiverService.class.getName())) {
            // Without overlay permission it only asks for it and returns false, so the caller can
            // retry after the user grants it.
            if (!SystemUtil.Companion.canDrawOverlays(activity)) {
                SystemUtil.Companion.requestOverlayPermission(activity);
                return false;
            } else {
                // CALLING is sent when no fragment has been set; otherwise the fragment's own
                // state is used.
                CallState callState = CallState.CALLING;
                if (fragment != null) {
                    FloatViewCallback callback = (FloatViewCallback) fragment;
                    callState = callback.getCurrentState();
                }
                Context context = AppUtil.getApp();
                if (context != null) {
                    final int defaultVal = MeetingReceiverService.DEFAULT_VALUE;
                    try {
                        Intent intent = new Intent();
                        intent.putExtra("call_state_key", callState);
                        intent.setClass(context, MeetingReceiverService.class);
                        // A failure to start the service is logged, and the method still returns
                        // true.
                        context.startService(intent);
                    } catch (Exception e) {
                        LogUtil.i("MeetingReceiverService",
                                TraceBuilder.appendStackTrace("startService exception = ", e).append(e.getMessage()).toString());
                    }
                }
            }
        }
        // True means the service was already running or a start was attempted; only a missing
        // overlay permission yields false.
        return true;
    }

    /**
     * 移除浮窗
     */
    public final void removeFloatWin() {
        try {
            Context context = AppUtil.getApp();
            if (context != null) {
                context.stopService(new Intent(context, MeetingReceiverService.class));
            }
            // The fragment is cleared only when stopService did not throw, because an exception
            // skips this line.
            fragment = null;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("AlviVanWinController",
                    AlviVanController.class.getName() + " removeFloatWin exception = " + e.getMessage());
        }
    }

    /**
     * Implemented by the fragment given to setFragment; showFloatWin reads getCurrentState from it
     * when starting the service.
     */
    public interface FloatViewCallback {
        /**
         * 点击浮窗
         */
        void onClickFloatView();

        /**
         * 获取当前通话状态
         */
        CallState getCurrentState();
    }
}
