/*
 * Decides whether the app may post notifications, optionally for one notification channel, and
 * prompts the user to fix it. checkAndTipsIfNeed2 on the shared singleton first passes a series of
 * gates: activity state, the per-run ignore flag and a recorded-denial cooldown. It then uses
 * isNotifyEnabled and checkChannelEnabled to choose the dialog wording and hands off to
 * showTipsDialog, which builds the dialog on the UI thread. The dialog's NotifyDialogCallback
 * writes back into tipsDialog and ignoreShowTip, and its confirm button calls
 * openNotificationSettings.
 */
package app.meeting.entry;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.yun.meetingbase.common.PermissionDenyRecord;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.ExceptionLogger;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.app.StringPairLogger;
import cn.norvavio.yun.meetingsdk.ui.dialog.TipsDialogFragment;
import cn.norvavio.yun.meetingsdk.ui.home.pad.preview.PermissionUtil;

// 通知权限管理器
public final class NotifyPermissionManager {

    // 单例持有者
    public static final class InstanceHolder {
        /**
         * Built lazily by the holder-class idiom: the JVM initialises InstanceHolder, and so
         * creates the single manager, on first access to this field.
         */
        public static final NotifyPermissionManager instance = new NotifyPermissionManager();
    }

    /**
     * Written only by NotifyDialogCallback.onCancelClick. Once it is true, checkAndTipsIfNeed2
     * returns early on every call, and no method in this class sets it back to false.
     */
    public boolean ignoreShowTip = false;
    /**
     * The dialog currently shown, kept so showTipsDialog can dismiss it before showing a new one;
     * the cancel callback sets it to null.
     */
    public TipsDialogFragment tipsDialog = null;

    // 跳转通知设置页面
    public static void openNotificationSettings(Activity appActivity) {
        if (appActivity == null) {
            return;
        }

        try {
            // On Android 13 and later the runtime POST_NOTIFICATIONS permission must be granted
            // first. While it is missing, the system permission prompt is shown instead of a
            // settings page and the method returns; the result arrives in the activity's
            // onRequestPermissionsResult with request code 500.
            if (
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                            && ContextCompat.checkSelfPermission(appActivity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
            ) {
                // When AppUtil.isDestroy reports the activity gone, the request is skipped, but
                // the method still returns without opening settings.
                if (!AppUtil.isDestroy(appActivity)) {
                    appActivity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 500);
                }
                return;
            }

            Intent localIntent = new Intent();
            // From Android 8.0 the app's details settings page is opened, addressed by a package:
            // URI; FLAG_ACTIVITY_NEW_TASK is added only on this branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", appActivity.getPackageName(), null);
                localIntent.setData(uri);
            } else {
                // Before 8.0 the notification settings screen is opened, with the package name and
                // uid passed as extras.
                localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                localIntent.putExtra("app_package", appActivity.getPackageName());
                localIntent.putExtra("app_uid", appActivity.getApplicationInfo().uid);
            }

            appActivity.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("MeetingNotifyPermissionManager", e.getMessage());
            PermissionUtil.gotoPermission(appActivity);
        }
    }

    // 是否有通知权限
    public static boolean isNotifyEnabled(Context context) {
        // Defaults to true, so a null context, a release older than Android 7.0, or any exception
        // all report notifications as enabled.
        boolean isNotifyEnabled = true;

        if (context == null) {
            LogUtil.d(
                    "MeetingNotifyPermissionManager",
                    "isNotifyEnabled() called with: context = null"
            );
            return isNotifyEnabled;
        }

        try {
            // A null service would throw inside the try and also leave the result true.
            NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                isNotifyEnabled = notifManager.areNotificationsEnabled();
            }
        } catch (Exception e) {
            StringBuilder message = new StringBuilder();
            message.append("isNotifyEnabled have exception message is ");
            ExceptionLogger.logException(
                    e,
                    message,
                    "MeetingNotifyPermissionManager"
            );
        }

        return isNotifyEnabled;
    }

    // 有通知权限，且给定通道（若有）也已开启时才返回 true
    public static boolean isChannelEnabled(Context context, String channelId) {
        // A null context gives false here, whereas isNotifyEnabled gives true for null. For
        // example, notifications on with an empty channelId give true without any channel lookup,
        // and notifications on with a channel set to importance NONE give false.
        if (context != null) {
            boolean notifyEnabled = isNotifyEnabled(context);
            return !TextUtils.isEmpty(channelId) ? (notifyEnabled && checkChannelEnabled(context, channelId, null)) : notifyEnabled;
        }

        return false;
    }

    // 检查消息通道是否已经打开
    public static boolean checkChannelEnabled(Context context, @Nullable String channelId, String [] notifyMsg){
        // A null context or channelId returns false without touching notifyMsg. notifyMsg is an
        // out-parameter read at indexes 0 to 2: slot 0 holds the channel id, slot 1 a reason text
        // and slot 2 the channel's display name. A null array is replaced by a local one, so the
        // caller then gets only the boolean.
        if (context != null && channelId != null) {
            if (notifyMsg == null) {
                notifyMsg = new String[3];
            }
            try {
                notifyMsg[0] = channelId;
                // Channels exist only from Android 8.0. On older releases the answer falls back to
                // the app-wide notification switch, and slots 1 and 2 stay unset.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!TextUtils.isEmpty(channelId)) {
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager != null) {
                            boolean enable = true;
                            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
                            if (channel != null) {
                                // Only IMPORTANCE_NONE counts as disabled; any other importance,
                                // even a low one, counts as enabled.
                                if (channel.getImportance() == NotificationManagerCompat.IMPORTANCE_NONE) {
                                    enable = false;
                                }
                                // %S upper-cases the id in the text, so a channel "audio" reads
                                // "channel AUDIO , is importance true".
                                notifyMsg[1] = String.format("channel %S , is importance %b", channelId, enable);
                                notifyMsg[2] = channel.getName().toString();
                                return enable;
                            } else {
                                // checkAndTipsIfNeed2 compares against this exact string to skip
                                // the dialog, so the two strings must stay identical.
                                notifyMsg[1] = "channel not create or not exist";
                                return false;
                            }
                        }
                    }

                    // Reached for an empty id or a null NotificationManager.
                    notifyMsg[1] = "channel id is null";
                    return false;
                } else {
                    return NotificationManagerCompat.from(context).areNotificationsEnabled();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(
                        "MeetingNotifyPermissionManager",
                        e.getMessage()
                );
                // The exception message becomes the reason in slot 1, and the method falls through
                // to false.
                notifyMsg[1] = e.getMessage();
            }
        }

        return false;
    }

    /**
     * 检查通知权限和消息通道，未开启时弹窗提示去设置
     */
    public synchronized void checkAndTipsIfNeed2(final FragmentActivity activity, String channelId) {
        LogUtil.d(
                "MeetingNotifyPermissionManager",
                "checkAndTipsIfNeed() called isIgnoreShowTip = " + ignoreShowTip
        );
        // The gates run in a fixed order: a gone activity, then the per-run mute flag, then the
        // stored denial cooldown. Each returns without a dialog.
        if (AppUtil.isDestroy(activity)) {
            LogUtil.d(
                    "MeetingNotifyPermissionManager",
                    "checkAndTipsIfNeed activity is null"
            );
            return;
        }

        if (ignoreShowTip) {
            LogUtil.d(
                    "MeetingNotifyPermissionManager",
                    "checkAndTipsIfNeed isIgnoreShowTip is true"
            );
            return; //显示过本次不再提醒
        }

        // KMeeting：检查48小时内是否拒绝过
        if (AppUtil.isKMeeting() && PermissionDenyRecord.isInCooldown(
                activity,
                "notify_permission")
        ) {
            LogUtil.d(
                    "MeetingNotifyPermissionManager",
                    "checkAndTipsIfNeed in 48h cooldown, skip"
            );
            return;
        }

        // With the app-wide switch off, the channel is never inspected and the dialog refers to
        // notifications in general.
        boolean isNotifyEnabled = isNotifyEnabled(activity);
        String noticeName;
        if (!isNotifyEnabled) {
            noticeName = " " + activity.getString(MeetingSdkResources.string.meetingsdk_notify_name) + " ";
            LogUtil.d(
                    "MeetingNotifyPermissionManager",
                    "checkAndTipsIfNeed cur no notify permission show dialog"
            );
        } else {
            LogUtil.d(
                    "MeetingNotifyPermissionManager",
                    "checkAndTipsIfNeed cur have notify permission"
            );

            // With notifications on and no channel, nothing is left to check, so no dialog is
            // shown.
            if (TextUtils.isEmpty(channelId)) {
                LogUtil.d(
                        "MeetingNotifyPermissionManager",
                        "skip checkChannelEnable, channelId is null"
                );
                return;
            }

            // A three-slot array is passed so the reason and the channel name survive the call,
            // for logging and for the dialog wording.
            String [] notifyMsg = new String[3];
            boolean channelEnabled = checkChannelEnabled(activity, channelId, notifyMsg);
            if (channelEnabled) {
                StringPairLogger.logConcat(
                        "checkChannelEnable have notify permission and Channel is enabled, channelId = ",
                        channelId,
                        "MeetingNotifyPermissionManager"
                );
                return;
            }

            StringBuilder sb = new StringBuilder();
            sb.append("checkChannelEnable false, Channel not enabled , reason : ");
            StringBuilderLogger.logAppend(
                    sb,
                    notifyMsg[1],
                    "MeetingNotifyPermissionManager"
            );

            // A missing channel skips the dialog. A disabled channel, an exception message or any
            // other reason, including null, goes on to prompt.
            if ("channel not create or not exist".equals(notifyMsg[1])) {
                // 通道不存在，不用弹框
                return;
            }

            // 提示中带上渠道名字
            if (!TextUtils.isEmpty(notifyMsg [0]) && !TextUtils.isEmpty(notifyMsg [2])  ){
                // When the channel name is known (for example slot 2 holds "Meeting alerts"), the
                // category-format string is filled with that name; otherwise the generic
                // notifications name is used. Both are padded with one space on each side for
                // embedding in the content text.
                noticeName =  " " + activity.getString(MeetingSdkResources.string.meetingsdk_notify_category_format, notifyMsg [2]) + " ";
            }else {
                noticeName =  " " + activity.getString(MeetingSdkResources.string.meetingsdk_notify_name) + " ";
            }
        }

        // 展示弹窗
        showTipsDialog(noticeName, activity, channelId);
    }

    /**
     * Not synchronized itself. The body runs later on the UI thread through ThreadManager, so this
     * returns before the dialog appears. noticeName is used only when channelId is not the audio
     * channel id.
     */
    public void showTipsDialog(final String noticeName, final FragmentActivity activity, final String channelId) {
        if (activity == null) {
            return;
        }
        ThreadManager.getInstance().runOnUi(() -> {
            try {
                // A previous dialog is dismissed and dropped first, so only one tips dialog is
                // tracked. dismissAllowingStateLoss avoids the IllegalStateException that a plain
                // dismiss throws after the activity has saved its state.
                if (tipsDialog != null) {
                    if (tipsDialog.isAdded()) {
                        tipsDialog.dismissAllowingStateLoss();
                    }
                    tipsDialog = null;
                }

                String tipContent;
                // The audio channel gets its own fixed tip text. Every other id, including null,
                // gets the generic text with noticeName inserted.
                if (channelId != null && channelId.equals("KMeetingAudioChannel")) {
                    tipContent = activity.getString(MeetingSdkResources.string.meetingsdk_speech_notify_permission_tip);
                }else {
                    tipContent = activity.getString(MeetingSdkResources.string.meetingsdk_not_open_permission, noticeName);
                }

                TipsDialogFragment tipsDialogFragment = new TipsDialogFragment.Builder()
                        .setTitle(activity.getString(MeetingSdkResources.string.meetingsdk_notify_permission))
                        .setContent(tipContent)
                        .setConfirm(activity.getString(MeetingSdkResources.string.meetingsdk_goto_setting))
                        .setCancel(activity.getString(MeetingSdkResources.string.meetingsdk_this_run_ignore))
                        .setCallback(new NotifyDialogCallback(this, activity))
                        .build();
                // Stored before show, so the cancel callback, which clears this field, and the
                // next showTipsDialog call both see the new dialog.
                tipsDialog = tipsDialogFragment;
                tipsDialog.show(activity.getSupportFragmentManager(), "NotifyPermissionDialog");
            } catch (Exception e) {
                StringBuilder result = new StringBuilder();
                result.append("checkChannelEnable have exception message is ");
                ExceptionLogger.logException(
                        e,
                        result,
                        "MeetingNotifyPermissionManager"
                );
            }
        });
    }
}
