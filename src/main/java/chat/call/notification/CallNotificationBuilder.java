/*
 * Builds the ongoing notification for a chat call, plus the pending intents fired by tapping it or
 * its buttons. buildCallNotification chooses the title and text from the call's chat type. It then
 * sets the tap intent, the buttons and the priority from the call state and the direction.
 * createWakeUpIntent and createCallAction each wrap an intent from createChatCallIntent in an
 * activity PendingIntent whose request code comes from the action string. Every one of these opens
 * ChatCallMainActivity, not a receiver. All methods are static and share no state.
 */
package chat.call.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;

import chatcall.ChatCallNotificationReceiver;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.IntValueLogger;
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallState;
import cn.norvavio.yun.meetingsdk.chatcall.page.activity.ChatCallMainActivity;
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper;

public final class CallNotificationBuilder {
    /**
     * The notification is always ongoing and never auto-cancelled, so it stays until removed in
     * code. A call state outside the three handled ones, or CALLING with an inOrOut other than 0
     * or 1, yields a notification with only a title, icon and colour.
     */
    public static Notification buildCallNotification(final Context context, @DrawableRes final int drawableId,
                                                     final String channelId, final StartChatCallHelper.CallParams callParams,
                                                     final CallState callState, String callerName) {
        final String TAG = "CallNotificationBuilder";
        LogUtil.d(TAG, "getCallInProgressNotification callState = " + callState + " name = " + callerName);
        // Both default to empty, so a chat type matching no branch, or a resource lookup that
        // throws, still gives a notification, just with blank text.
        String title = "";
        String contentText = "";
        // In the CALLING state, 0 gets decline and answer buttons and 1 gets a cancel button.
        final int inOrOut = callParams.inOrOut;
        try {
            if (callParams.isSingleChat()) {
                title = callerName;
                contentText = AppUtil.getResources().getString(R.string.meetingsdk_voice_calling);
            } else if (callParams.isGroupChat() || callParams.isMeetingSingleChat()) {
                // The caller's name is the format argument of the conference string.
                title = AppUtil.getResources().getString(R.string.meetingsdk_started_voice_conference, callerName);
                contentText = AppUtil.getString(R.string.meetingsdk_voice_conference);
            }
        } catch (final Exception e) {
            // After a failure, title and text keep whatever was assigned before the throw.
            e.printStackTrace();
        }

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setOngoing(true)
                .setAutoCancel(false)
                .setContentTitle(title);

        final int sdkVersion = Build.VERSION.SDK_INT;
        {
            // A small icon must be set or the system will not show the notification; the white
            // colour is applied as the accent.
            builder.setSmallIcon(drawableId);
            builder.setColor(context.getResources().getColor(R.color.meetingsdk_white));
        }

        // While connecting, the text is fixed, the priority is minimum and there is no content
        // intent, so a tap opens nothing.
        if (callState == CallState.CALL_CONNECTING) {
            builder.setContentText(context.getString(R.string.meetingsdk_call_notification_builder_connecting));
            builder.setPriority(NotificationCompat.PRIORITY_MIN);
        } else if (callState == CallState.CALL_CONNECTED) {
            builder.setContentIntent(createWakeUpIntent(context));
            builder.setContentText(contentText);
        } else if (callState == CallState.CALLING) {
            if (inOrOut == 0) {
                final PendingIntent fullScreenPI = createWakeUpIntent(context);
                builder.setContentText(contentText);
                builder.setContentIntent(fullScreenPI);
                // Decline is added before answer, so it comes first in the action row.
                builder.addAction(createCallAction(context, "refuse.chat.call.action", R.drawable.meetingsdk_ic_call_notification_decline, R.string.meetingsdk_notification_bar_manager_decline_call));
                builder.addAction(createCallAction(context, "accept.chat.call.action", R.drawable.meetingsdk_ic_call_notification_answer, R.string.meetingsdk_notification_bar_manager_answer_call));

                // Below Android Q the notification is returned without a full-screen intent, high
                // priority or call category.
                if (sdkVersion < Build.VERSION_CODES.Q) {
                    return builder.build();
                }

                // The tap intent doubles as the full-screen intent. Together with high priority
                // and the call category, this lets the system present the call prominently.
                builder.setFullScreenIntent(fullScreenPI, true);
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                builder.setCategory(NotificationCompat.CATEGORY_CALL);
            } else if (inOrOut == 1) {
                builder.setContentIntent(createWakeUpIntent(context));
                builder.setContentText(contentText);
                builder.addAction(createCallAction(context, "cancel.chat.call.action", R.drawable.meetingsdk_ic_call_end_grey600_32dp, R.string.meetingsdk_notification_bar_manager_cancel_call));
            }
        }
        return builder.build();
    }

    public static PendingIntent createWakeUpIntent(Context context) {
        // With no context the caller receives null, which setContentIntent then gets.
        if (context == null) return null;
        Intent intent = createChatCallIntent(context, "wake.up.chat.call.action");
        int defaultCode = ChatCallNotificationReceiver.DEFAULT_CODE;
        // Extras do not count toward PendingIntent identity, so a distinct request code per action
        // keeps the wake-up, accept, refuse and cancel intents apart.
        int code = ChatCallNotificationReceiver.ChatCallActions.actionToCode("wake.up.chat.call.action");
        PendingIntent pi;
        // From Android S a mutability flag is required. Without FLAG_UPDATE_CURRENT, an existing
        // PendingIntent with the same code keeps its old extras. Below S, the update flag replaces
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi = PendingIntent.getActivity(context, code, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getActivity(context, code, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pi;
    }

    public static Intent createChatCallIntent(final Context context, final String ACTION) {
        if (context == null) return null;
        // The two extras tell the activity that it was opened from the notification bar and which
        // action was chosen.
        Intent intent = new Intent(context, ChatCallMainActivity.class);
        intent.putExtra("MeetingIntentType_key", "NOTIFY_BAR_JUMP");
        intent.putExtra("MeetingIntentType_action", ACTION);
        // NEW_TASK lets the activity start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LogUtil.d("CallNotificationBuilder", "getPendingIntent INTENT_ACTION = " + ACTION);
        return intent;
    }

    public static NotificationCompat.Action createCallAction(Context context, final String ACTION, int drawableId, int btnTextId) {
        // The context must be non-null: it is used here before createChatCallIntent's null check
        // could apply.
        String btnText = context.getString(btnTextId);
        Intent intent = createChatCallIntent(context, ACTION);

        int defaultCode = ChatCallNotificationReceiver.DEFAULT_CODE;
        int code = ChatCallNotificationReceiver.ChatCallActions.actionToCode(ACTION);
        IntValueLogger.logIntValue(code, "getPendingIntentByAction code = ", "CallNotificationBuilder");

        PendingIntent pi;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi = PendingIntent.getActivity(context, code, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getActivity(context, code, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // The button shows the given icon and label and fires the per-action PendingIntent.
        return new NotificationCompat.Action(
                drawableId,
                btnText,
                pi
        );
    }
}
