/*
 * Starts the floating-window meeting service, first making sure overlay permission is granted, and
 * passes it the current call state. The controller is a lazily created singleton, and mainView is
 * set from outside and is read only when the service is started. If no view is set, CALLING is
 * sent. The result is false only when permission had to be requested.
 */
package app.meeting;

import app.log.TraceBuilder;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallState;
import cn.norvavio.yun.meetingsdk.chatcall.util.SystemUtil;
import cn.norvavio.yun.meetingsdk.chatcall.widget.floatwin.meeting.MeetingReceiverServiceNew;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainViewBase;

/**
 * 控制浮窗
 */
public final class AlviVanController {

    /**
     * 主界面状态交互
     */
    public interface StateListener {

        void onClickFloatView();

        CallState getCurrentState();
    }

    // 单例实例
    public static volatile AlviVanController instance;

    public MeetingMainViewBase mainView;

    // 单例
    public static AlviVanController getInstance() {
        // Double-checked locking: the outer check skips the lock once an instance exists. The
        // inner check stops two threads that both saw null from each creating one. The volatile
        // field makes the new instance visible to other threads.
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
     * Returns true when the service is already running or a start was attempted, even if that
     * start threw. Returns false only after asking for overlay permission, so the caller can try
     * again once it is granted.
     */
    public final boolean startCallService(FragmentActivity activity) {
        String serviceName = MeetingReceiverServiceNew.class.getName();

        // 已启动MeetingReceiverServiceNew
        if (SystemUtil.SystemHelper.isServiceRunning(serviceName)) {
            return true;
        }
        if (!SystemUtil.SystemHelper.canDrawOverlays(activity)) {
            // 请求悬浮窗权限
            SystemUtil.SystemHelper.requestOverlayPermission(activity);
            return false;
        }
        CallState targetState = CallState.CALLING;
        // mainView is read through StateListener, so the view type must implement that interface.
        // A null view leaves the state at CALLING.
        StateListener listener = this.mainView;
        if (listener != null) {
            // 获取当前状态
            targetState = listener.getCurrentState();
        }

        Context cxt = AppUtil.getApp();
        // When the application context is null, nothing is started but the method still returns
        // true.
        if (cxt != null) {
            int defaultValue = MeetingReceiverServiceNew.DEFAULT_VALUE;
            try {
                Intent intent = new Intent();
                intent.putExtra("call_state_key", targetState);
                intent.setClass(cxt, MeetingReceiverServiceNew.class);
                cxt.startService(intent);
            } catch (Exception e) {
                // Exceptions from startService are logged at info level and not rethrown.
                LogUtil.i("MeetingReceiverServiceNew",
                        TraceBuilder.newBuilder("startService exception = ", e).append(e.getMessage()).toString());
            }
        }

        return true;
    }
}
