/*
 * Checks whether the app may post notifications and whether a given notification channel is
 * switched on, and asks the user to fix it through a tips dialog. Callers on any thread enter
 * through checkAndTipsIfNeed2, or checkAndTips when there is no channel. That path runs the
 * app-wide check, then the channel check, and posts the dialog to the main thread. The singleton
 * keeps two pieces of shared state under its own monitor: the dialog now tracked and a flag set
 * when the user cancels, which stops every later prompt until init or destroy clears it.
 */
package cn.norvavio.yun.meetingsdk.common;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.ui.dialog.TipsDialogFragment;
import cn.norvavio.yun.meetingsdk.ui.home.pad.preview.PermissionUtil;

public class MeetingNotifyPermissionManager {
    /**
     * Set by the dialog's cancel button; while true, checkAndTipsIfNeed2 returns before any check,
     * and only init or destroy reset it.
     */
    private boolean ignoreShowTip = false;
    /**
     * At most one dialog is tracked: showNotifyTipsDialog dismisses the previous one before
     * building another, and cancel or destroy drop the reference.
     */
    private TipsDialogFragment tipsDialog = null;

    /**
     * The instance is created when getInstance first touches this class, and class initialization
     * makes that happen exactly once across threads.
     */
    private static class MeetingNotifyPermissionHolder{
        private static final MeetingNotifyPermissionManager instance = new MeetingNotifyPermissionManager();
    }

    /**
     * 判断对应通知渠道是否开启
     *
     * @param context   上下文
     * @param channelId 渠道ID
     */
    public static boolean isChannelNotifyEnabled(Context context, String channelId) {
        // Unlike isNotifyEnabled2, which treats a null context as enabled, this public check
        // reports false for null.
        if (context == null) {
            return false;
        }
        boolean appNotifyEnable = isNotifyEnabled2(context);
        // With an empty or null id only the app-wide switch decides; with an id both must be on,
        // so app on but channel at importance NONE gives false.
        if (!TextUtils.isEmpty(channelId)) {
            return appNotifyEnable && checkChannelEnabled(context, channelId, null);
        } else {
            return appNotifyEnable;
        }
    }

    public static MeetingNotifyPermissionManager getInstance() {
        return MeetingNotifyPermissionHolder.instance;
    }

    public static void openNotifySettings(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            // Each API range gets the settings intent it understands; from API 26 the app details
            // page is opened.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
            } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // API 21 to 25 open the app notification page directly, passing package and uid as
                // extras for that screen.
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", activity.getPackageName());
                intent.putExtra("app_uid", activity.getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
            } else {
                // Remaining levels (below 21 except 19): from Gingerbread up the details action
                // with a package URI is used, and Froyo and below name the settings activity by
                // class.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
                }
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("MeetingNotifyPermissionManager", e.getMessage());
            // Any failure to start the chosen screen, such as no activity handling the intent,
            // falls back to PermissionUtil.gotoPermission.
            PermissionUtil.gotoPermission(activity);
        }
    }

    /**
     * 检查通知渠道是否开启
     *
     * @param context   上下文
     * @param channelId 通知渠道ID
     * @param info      渠道信息,info[0]-通知渠道ID，info[1]-通知渠道开启信息，info[2]-通知渠道名称
     */
    private static boolean checkChannelEnabled(Context context, @Nullable String channelId, String[] info) {
        // A null id fails at once; an empty id goes on and, on API 26 and above, ends with the
        // "channel id is null" reason.
        if (context == null || channelId == null) {
            return false;
        }

        // Callers that do not need the diagnostics pass null; a local array keeps the writes below
        // from failing.
        if(info == null) {
            info = new String[3];
        }

        try {
            // Filled before the version check, so info[0] is set even when the later slots stay
            // null.
            info[0] = channelId;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //获取通知渠道
                if (!TextUtils.isEmpty(channelId)) {
                    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (nm != null) {
                        NotificationChannel channel = nm.getNotificationChannel(channelId);
                        if (null != channel) {
                            // Only IMPORTANCE_NONE counts as off; any other level, including MIN,
                            // counts as on.
                            boolean isEnabled = channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
                            info[1] = String.format("channel %S , is importance %b", channelId, isEnabled);
                            info[2] = channel.getName().toString();
                            return isEnabled;
                        } else {
                            // checkAndTipsIfNeed2 compares against this exact text to skip the
                            // dialog, so the two must stay in step.
                            info[1] = "channel not create or not exist";
                            return false;
                        }
                    }
                }
                // Reached for an empty id or when the notification service is unavailable; both
                // give this same reason.
                info[1] = "channel id is null";
                return false;
            } else {
                // Below API 26 there are no channels, so the app-wide switch stands in for the
                // channel state and info[1] and info[2] stay null.
                NotificationManagerCompat notification = NotificationManagerCompat.from(context);
                return notification.areNotificationsEnabled();
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("MeetingNotifyPermissionManager", e.getMessage());
            info[1] = e.getMessage();
            return false;
        }
    }

    /**
     * 判断应用通知是否开启，API 24 以下默认视为开启
     */
    private static boolean isNotifyEnabled2(Context context) {
        // A null context, an exception or an API below 24 all yield true, so only a definite "off"
        // from the system counts as disabled.
        if (context == null) {
            LogUtil.d("MeetingNotifyPermissionManager", "isNotifyEnabled() called with: context = null");
            return true;
        }

        boolean isEnable = true;
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                isEnable = notificationManager.areNotificationsEnabled();
            }
        } catch (Exception e) {
            LogUtil.d("MeetingNotifyPermissionManager", "isNotifyEnabled have exception message is " + e.getMessage());
        }
        return isEnable;
    }

    /**
     * Replaces any earlier dialog with a new one. The second argument is the label text formatted
     * into the content string, and checkAndTipsIfNeed2 passes its tip label there. Must run on the
     * main thread, which showTipsOnUi arranges; failures are only logged, and then no dialog
     * appears.
     */
    private synchronized void showNotifyTipsDialog(FragmentActivity activity, String channelId) {
        try {
            if (tipsDialog != null) {
                // State loss is allowed because the activity may already have saved its state when
                // this runs.
                if (tipsDialog.isAdded()) {
                    tipsDialog.dismissAllowingStateLoss();
                }
                tipsDialog = null;
            }
            TipsDialogFragment.Builder builder = new TipsDialogFragment.Builder();
            tipsDialog = builder.setTitle(activity.getString(R.string.notify_permission_dialog_title))
                    .setContent(activity.getString(R.string.notify_permission_dialog_content, channelId))
                    .setConfirm(activity.getString(R.string.notify_permission_dialog_confirm))
                    .setCancel(activity.getString(R.string.notify_permission_dialog_cancel))
                    .setCallback(new TipsDialogFragment.Callback() {
                        @Override
                        public void onCancelClick() {
                            // The callback runs outside the synchronized method, so it takes the
                            // same monitor before writing the shared fields.
                            synchronized (MeetingNotifyPermissionManager.this) {
                                tipsDialog = null;
                                ignoreShowTip = true;
                            }
                        }

                        @Override
                        public void onConfirmClick() {
                            try {
                                // Confirm leaves ignoreShowTip false, so a later check prompts
                                // again if notifications are still off.
                                openNotifySettings(activity);
                            } catch (Exception e) {
                                LogUtil.d("MeetingNotifyPermissionManager", "jump setting have exception is " + e.getMessage());
                            }
                        }
                    })
                    .build();
            tipsDialog.show(activity.getSupportFragmentManager(), "NotifyPermissionDialog");
        } catch (Exception e) {
            LogUtil.d("MeetingNotifyPermissionManager", "checkChannelEnable have exception message is " + e.getMessage());
        }
    }

    private void showTipsOnUi(final FragmentActivity activity, final String channelId) {
        if (activity == null) {
            return;
        }
        // Fragment transactions need the main thread, and callers may be on any thread. The dialog
        // is shown later on the main thread.
        ThreadManager.getInstance().runOnUi(() -> showNotifyTipsDialog(activity, channelId));
    }

    /**
     * With no channel id the enabled path returns early, so the dialog appears only when
     * notifications are off app-wide.
     */
    public synchronized void checkAndTips(FragmentActivity activity) {
        checkAndTipsIfNeed2(activity, null);
    }

    /**
     * Order of checks: a destroyed activity or an earlier cancel returns at once; app-wide off
     * goes straight to the dialog with the default label; app-wide on with no channel id returns.
     * Otherwise the channel check runs: a channel that is on returns, a channel never created
     * returns silently, and a channel that is off shows the dialog, labelled with its name when
     * known. Example: API 30, app on, channel at importance NONE named "Calls" gives a label built
     * from "Calls".
     */
    public synchronized void checkAndTipsIfNeed2(FragmentActivity activity, String channelId) {
        LogUtil.d("MeetingNotifyPermissionManager", "checkAndTipsIfNeed() called isIgnoreShowTip = " + ignoreShowTip);
        if (AppUtil.isDestroy(activity)) {
            LogUtil.d("MeetingNotifyPermissionManager", "checkAndTipsIfNeed activity is null");
            return;
        }
        if (ignoreShowTip) {
            LogUtil.d("MeetingNotifyPermissionManager", "checkAndTipsIfNeed isIgnoreShowTip is true");
            return;
        }

        String tips = " 通知 ";
        if (isNotifyEnabled2(activity)) {
            LogUtil.d("MeetingNotifyPermissionManager", "checkAndTipsIfNeed cur have notify permission");
            if (TextUtils.isEmpty(channelId)) {
                LogUtil.d("MeetingNotifyPermissionManager", "skip checkChannelEnable, channelId is null");
                return;
            }

            String[] info = new String[3];
            boolean isChannelEnable = checkChannelEnabled(activity, channelId, info);
            if (isChannelEnable) {
                LogUtil.d("MeetingNotifyPermissionManager", "checkChannelEnable have notify permission and Channel is enabled, channelId = " + channelId);
                return;
            }
            LogUtil.d("MeetingNotifyPermissionManager", "checkChannelEnable false, Channel not enabled , reason : " + info[1]);
            // A channel that does not exist is not a user choice, so no prompt is shown for it.
            if ("channel not create or not exist".equals(info[1])) {
                return;
            }

            // Below API 26, info[2] stays null and the default label is kept, e.g. on API 23 with
            // the app-wide compat switch off.
            if(!TextUtils.isEmpty(info[0]) && !TextUtils.isEmpty(info[2])) {
                tips = " 通知类别:" + info[2] + " ";
            }
        } else {
            LogUtil.d("MeetingNotifyPermissionManager", "checkAndTipsIfNeed cur no notify permission show dialog");
        }

        showTipsOnUi(activity, tips);
    }

    /**
     * Resets both fields without dismissing a dialog that may still be showing; the next
     * showNotifyTipsDialog will not dismiss that one.
     */
    public synchronized void destroy() {
        LogUtil.d("MeetingNotifyPermissionManager", "destroy");
        ignoreShowTip = false;
        tipsDialog = null;
    }

    /**
     * Clears only the cancel flag; the tracked dialog reference is kept.
     */
    public synchronized void init() {
        LogUtil.d("MeetingNotifyPermissionManager", "init");
        ignoreShowTip = false;
    }

    private MeetingNotifyPermissionManager() {
    }
}
