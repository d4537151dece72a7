/*
 * Receives locally broadcast meeting events and applies them to the one floating AlviVanView it
 * owns. addAction creates the view, closeAction detaches and drops it, and showAction and
 * hideAction only toggle its root layout. The call-state actions for connect, cast, hang-up and
 * duration update rewrite its icon, status text and timer. Every action except addAction is
 * ignored while no view exists, so addAction has to arrive first. The isShowing flag, set by a
 * duration update and cleared by hang-up or close, decides whether connect and further duration
 * updates take effect.
 */
package app.alvivan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.chatcall.widget.floatwin.AlviVanView;

/**
 * 会议事件接收广播
 */
public final class MeetingEventReceiver extends BroadcastReceiver {

    private static final String TAG = "MeetingEventReceiver";

    /**
     * 通话启动
     */
    public static final String connectAction = ActionNames.buildActionName(new StringBuilder(), ".ConnectAction");
    /**
     * 投屏
     */
    public static final String castAction = ActionNames.buildActionName(new StringBuilder(), ".CastAction");
    /**
     * 通话挂断
     */
    public static final String handUpAction = ActionNames.buildActionName(new StringBuilder(), ".HandUpAction");
    /**
     * 添加浮窗
     */
    public static final String addAction = ActionNames.buildActionName(new StringBuilder(), ".AddAction");
    /**
     * 关闭浮窗
     */
    public static final String closeAction = ActionNames.buildActionName(new StringBuilder(), ".CloseAction");
    /**
     * 展示浮窗
     */
    public static final String showAction = ActionNames.buildActionName(new StringBuilder(), ".ShowAction");
    /**
     * 隐藏浮窗
     */
    public static final String hideAction = ActionNames.buildActionName(new StringBuilder(), ".HideAction");

    /**
     * 更新通话时间
     */
    public static final String updateDurationAction = ActionNames.buildActionName(new StringBuilder(), ".UpdateDurationAction");
    /**
     * The single floating view shared by every branch below; null before addAction and again after
     * closeAction.
     */
    public AlviVanView floatView;

    /**
     * Any exception thrown while handling, such as from a view holder missing a view, is logged
     * and swallowed so the broadcast delivery does not crash.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            handleAction(context, intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "parseIntent have exception " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Compares the action against each constant in turn, calling equals on the constant, so a null
     * or unknown action matches no branch and changes nothing.
     */
    public final void handleAction(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.i(TAG, MeetingEventReceiver.class.getName() + " receive action = " + action);
        if (closeAction.equals(action)) {
            if (floatView != null) {
                // Detaches the view and drops floatView, so a later addAction creates a new one.
                floatView.windowManager.removeView(floatView.rootLayout);
                floatView.isShowing = false;
                floatView = null;
            }
        } else if (connectAction.equals(action)) {
            // Connect only takes effect before a duration update has shown the timer. It then
            // shows the green waiting-to-answer text with the listening icon and hides the timer.
            if (floatView != null && !floatView.isShowing) {
                if (floatView.viewHolder.timer != null && floatView.viewHolder.durationText != null) {
                    floatView.viewHolder.durationText.setVisibility(View.VISIBLE);
                    floatView.viewHolder.meetIcon.setImageResource(MeetingSdkResources.drawable.meetingsdk_ic_float_win_listening);
                    floatView.viewHolder.durationText.setTextColor(floatView.context.getResources().getColor(MeetingSdkResources.color.meetingsdk_mui_sysGreen));
                    floatView.viewHolder.durationText.setText(floatView.context.getString(MeetingSdkResources.string.meetingsdk_waiting_to_answer));
                    floatView.viewHolder.timer.setVisibility(View.GONE);
                }
            }
        } else if (castAction.equals(action)) {
            // The cast branch null-checks each view on its own and ignores isShowing, so it
            // applies even after the timer has started.
            if (floatView != null) {
                final AlviVanView.ViewHolder viewHolder = floatView.viewHolder;
                if (viewHolder != null) {
                    if (viewHolder.timer != null) {
                        viewHolder.timer.setVisibility(View.GONE);
                    }
                    if (viewHolder.meetIcon != null) {
                        viewHolder.meetIcon.setVisibility(View.VISIBLE);
                        viewHolder.meetIcon.setImageResource(MeetingSdkResources.drawable.icon_floast_cast);
                    }
                    if (viewHolder.durationText != null) {
                        viewHolder.durationText.setVisibility(View.VISIBLE);
                        viewHolder.durationText.setTextColor(floatView.context.getResources().getColor(MeetingSdkResources.color.meetingsdk_cast_float_color));
                        viewHolder.durationText.setText(
                                AppUtil.getString(MeetingSdkResources.string.meetingsdk_casting));
                    }
                }
            }
        } else if (handUpAction.equals(action)) {
            if (floatView != null) {
                // Clearing isShowing lets a later connect or duration update change the view
                // again.
                floatView.isShowing = false;
                // Hang-up shows the red call-disconnected text with the ring icon and hides the
                // timer, but only when both the timer and the text view exist.
                if (floatView.viewHolder.timer != null && floatView.viewHolder.durationText != null) {
                    floatView.viewHolder.durationText.setVisibility(View.VISIBLE);
                    floatView.viewHolder.meetIcon.setImageResource(MeetingSdkResources.drawable.meetingsdk_ic_float_win_ring);
                    floatView.viewHolder.durationText.setTextColor(floatView.context.getResources().getColor(MeetingSdkResources.color.meetingsdk_mui_sysRed));
                    floatView.viewHolder.durationText.setText(floatView.context.getString(MeetingSdkResources.string.meetingsdk_call_disconnected));
                    floatView.viewHolder.timer.setVisibility(View.GONE);
                }
            }
        } else if (addAction.equals(action)) {
            // A repeated addAction keeps the existing view instead of creating a second one.
            if (floatView == null) {
                floatView = new AlviVanView(context);
            }
        } else if (updateDurationAction.equals(action)) {
            if (floatView != null && !floatView.isShowing) {
                // A missing extra reads as 0, which counts as non-negative, so the timer then
                // starts from zero.
                long duration = intent.getLongExtra("meeting_duration", 0);
                AlviVanView alviVanView = floatView;
                if (!alviVanView.isShowing && alviVanView.viewHolder.timer != null && alviVanView.viewHolder.durationText != null) {
                    // A duration of 65000 puts the base 65 s before now, so the count resumes at
                    // 65 s rather than zero. A negative duration stops and hides the timer and
                    // shows the text instead.
                    if (duration >= 0) {
                        alviVanView.viewHolder.timer.setVisibility(View.VISIBLE);
                        // The base is the elapsed-realtime clock minus the received duration.
                        alviVanView.viewHolder.timer.setBase(SystemClock.elapsedRealtime() - duration);
                        alviVanView.viewHolder.timer.start();
                        alviVanView.viewHolder.durationText.setVisibility(View.GONE);
                    } else {
                        alviVanView.viewHolder.timer.setVisibility(View.GONE);
                        alviVanView.viewHolder.timer.stop();
                        alviVanView.viewHolder.durationText.setVisibility(View.VISIBLE);
                    }
                    // Once set, later duration updates and connect are ignored until handUpAction
                    // or closeAction resets the flag.
                    alviVanView.isShowing = true;
                }
            }
        } else if (showAction.equals(action)) {
            // Show and hide change only visibility; the view stays attached to the window manager
            // and isShowing is untouched.
            if (floatView != null) {
                floatView.rootLayout.setVisibility(View.VISIBLE);
            }
        } else if (hideAction.equals(action)) {
            if (floatView != null) {
                floatView.rootLayout.setVisibility(View.GONE);
            }
        }
    }
}
