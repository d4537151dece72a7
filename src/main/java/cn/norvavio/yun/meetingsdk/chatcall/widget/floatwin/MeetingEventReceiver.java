/*
 * Receives local broadcasts and applies each one to a single AlviVanView, which it creates and
 * owns. The eight action strings are built from the app's package name, and createIntentFilter
 * lists all of them for registration. An add action creates the view, but only when none exists. A
 * close action closes it and drops the reference. All other actions are ignored while no view
 * exists, and any exception thrown while handling one is logged and swallowed.
 */
package cn.norvavio.yun.meetingsdk.chatcall.widget.floatwin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;

/**
 * Package: cn.norvavio.yun.meetingsdk.chatcall.widget.floatwin
 * Description local广播接收者，悬浮窗口操作
 */
public class MeetingEventReceiver extends BroadcastReceiver {

    public final static String connectAction = AppUtil.getInstance().getPackageName() + ".ConnectAction";
    public final static String castAction = AppUtil.getInstance().getPackageName() + ".CastAction";
    public final static String handUpAction = AppUtil.getInstance().getPackageName() + ".HandUpAction";
    public final static String addAction = AppUtil.getInstance().getPackageName() + ".AddAction";
    public final static String closeAction = AppUtil.getInstance().getPackageName() + ".CloseAction";
    public final static String showAction = AppUtil.getInstance().getPackageName() + ".ShowAction";
    public final static String hideAction = AppUtil.getInstance().getPackageName() + ".HideAction";
    public final static String updateDurationAction = AppUtil.getInstance().getPackageName() + ".UpdateDurationAction";
    /**
     * Null until an add action arrives, and null again after a close action or closeFloatView.
     */
    AlviVanView floatView;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            handleIntent(context, intent);
        } catch (Exception ex) {
            LogUtil.e("MeetingEventReceiver", "parseIntent have exception " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Example: after an add and then a close, a later show action finds floatView null and does
     * nothing until another add arrives.
     */
    private void handleIntent(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.i("MeetingEventReceiver", getClass().getName() + " receive action = " + action);
        if (closeAction.equals(action)) {
            if (floatView != null) {
                floatView.close();
                floatView = null;
            }

        } else if (connectAction.equals(action)) {
            if (floatView != null)
                floatView.onConnect();

        } else if (castAction.equals(action)) {
            if (floatView != null)
                floatView.onCast();

        } else if (handUpAction.equals(action)) {
            if (floatView != null)
                floatView.onHandUp();

        } else if (addAction.equals(action)) {
            // A repeated add keeps the existing view rather than creating a second one.
            if (floatView == null)
                floatView = new AlviVanView(context);
        } else if (updateDurationAction.equals(action)) {
            if (floatView != null) {
                // When the view asks to skip, the duration extra is not even read.
                if (floatView.shouldSkipDurationUpdate()) {
                    return;
                }
                // A missing "meeting_duration" extra is passed on as 0.
                long duration = intent.getLongExtra("meeting_duration", 0L);
                floatView.updateDuration(duration);
            }
        } else if (showAction.equals(action)) {
            if (floatView != null)
                floatView.show();
        } else if (hideAction.equals(action)) {
            if (floatView != null)
                floatView.hide();
        }
    }


    public IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(handUpAction);
        filter.addAction(connectAction);
        filter.addAction(castAction);
        filter.addAction(closeAction);
        filter.addAction(addAction);
        filter.addAction(showAction);
        filter.addAction(hideAction);
        filter.addAction(updateDurationAction);
        return filter;
    }

    /**
     * Does the same as a close action, for callers that hold the receiver directly.
     */
    public void closeFloatView() {
        if (floatView == null) {
            return;
        }
        floatView.close();
        floatView = null;
    }
}
