/*
 * Handles broadcast actions that create, show, hide or close a single floating meeting window kept
 * in floatView. onReceive passes each intent to handleIntent and logs any exception instead of
 * letting it escape. ADD must arrive before SHOW, HIDE or CLOSE do anything, since those branches
 * skip when floatView is null. Any action without a branch here is only logged.
 */
package app.meeting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.alvivan.ActionNames;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.chatcall.widget.floatwin.meeting.AlviVanViewNew;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.MeetingEnginePlugin;

/**
 * 会议事件接收器
 */
public final class MeetingEventReceiver extends BroadcastReceiver {

    /**
     * Each action name is built from its suffix by ActionNames.buildActionName with a fresh
     * StringBuilder. Senders must use these same constants, because handleIntent matches them with
     * equals.
     */
    public static final String CONNECT_ACTION =
            ActionNames.buildActionName(new StringBuilder(), ".ConnectAction"),

            CAST_ACTION =
                    ActionNames.buildActionName(new StringBuilder(), ".CastAction"),

            HAND_UP_ACTION =
                    ActionNames.buildActionName(new StringBuilder(), ".HandUpAction"),

            ADD_ACTION =
                    ActionNames.buildActionName(new StringBuilder(), ".AddAction"),

            CLOSE_ACTION =
                    ActionNames.buildActionName(new StringBuilder(), ".CloseAction"),

            // 窗口显示
            SHOW_ACTION =
                    ActionNames.buildActionName(new StringBuilder(), ".ShowAction"),

            // 窗口隐藏
            HIDE_ACTION =
                    ActionNames.buildActionName(new StringBuilder(), ".HideAction"),

            UPDATE_DURATION_ACTION =
                    ActionNames.buildActionName(new StringBuilder(), ".UpdateDurationAction");


    // 浮窗View
    public AlviVanViewNew floatView;

    /**
     * Any exception from handleIntent is caught, logged and printed here. This includes a null
     * intent, which fails at getAction.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            handleIntent(context, intent);
        } catch (Exception e) {
            LogUtil.e("MeetingEventReceiverNew", "parseIntent have exception " + e.getMessage());
            e.printStackTrace();
        }
    }

    public final void handleIntent(Context context, Intent intent) {
        final String action = intent.getAction();
        LogUtil.i("MeetingEventReceiverNew", MeetingEventReceiver.class.getName() + " receive action = " + action);
        // The constant is on the left of equals, so a null action matches no branch instead of
        // throwing.
        if (CLOSE_ACTION.equals(action)) {
            // 关闭浮窗
            AlviVanViewNew view = floatView;
            if (view != null) {
                // closeFloat leaves floatView set, so a later ADD reuses this view rather than
                // creating a new one.
                view.closeFloat();
            }
        } else if (ADD_ACTION.equals(action)) {
            // 添加浮窗到窗口
            if (floatView == null) {
                // Only the first ADD creates the view. Repeated ADD broadcasts keep the existing
                // one.
                floatView = new AlviVanViewNew(context);
            }
        } else if (SHOW_ACTION.equals(action)) {
            // 显示浮窗
            AlviVanViewNew view = floatView;
            if (view != null) {
                LogUtil.d("AlviVanViewNew", "show");
                // The plugin flag and view.showing are set before the card is made visible, then
                // refreshUI redraws the window.
                MeetingEnginePlugin.INSTANCE.setFloatShow(true);
                view.showing = true;
                AlviVanVideoView videoView = view.videoView;
                if (videoView != null) {
                    LogUtil.d("AlviVanVideoView", "hideMask");
                    View target = videoView.maskLayout;
                    if (target != null) {
                        target.setVisibility(View.GONE);
                    }

                }
                view.floatCard.setVisibility(View.VISIBLE);
                view.refreshUI();
            }
        } else if (HIDE_ACTION.equals(action)) {
            // 隐藏浮窗
            AlviVanViewNew view = floatView;
            if (view != null) {
                LogUtil.d("AlviVanViewNew", "hide");
                MeetingEnginePlugin.INSTANCE.setFloatShow(false);
                // Besides hiding the mask, HIDE empties the video container of its child views.
                // The SHOW branch does not add them back; it only hides the mask and calls
                // refreshUI.
                AlviVanVideoView videoView = view.videoView;
                if (videoView != null) {
                    // 隐藏遮罩并释放视频视图
                    LogUtil.d("AlviVanVideoView", "hideMask");
                    View target = videoView.maskLayout;
                    if (target != null) {
                        target.setVisibility(View.GONE);
                    }

                    // 释放视频渲染视图
                    LogUtil.d("AlviVanVideoView", "release");

                    ViewGroup target2 = videoView.videoContainer;
                    if (target2 != null) {
                        target2.removeAllViews();
                    }
                }

                // showing is cleared only after the video views are released, then the card is
                // hidden.
                view.showing = false;
                view.floatCard.setVisibility(View.GONE);
            }
        }
    }
}
