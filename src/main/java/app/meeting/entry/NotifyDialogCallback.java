/*
 * Handles the two buttons of the notification-permission tips dialog that
 * NotifyPermissionManager.showTipsDialog builds. Cancel clears the manager's dialog reference and
 * mutes further tips under the manager's lock, and may record a denial. Confirm opens settings or
 * the permission request and logs any failure.
 */
package app.meeting.entry;

import androidx.fragment.app.FragmentActivity;

import cn.norvavio.yun.meetingbase.common.PermissionDenyRecord;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.app.ExceptionLogger;
import cn.norvavio.yun.meetingsdk.ui.dialog.TipsDialogFragment;

// 通知权限提示弹窗的按钮回调
public final class NotifyDialogCallback implements TipsDialogFragment.Callback {

    public final FragmentActivity activity;
    public final NotifyPermissionManager manager;

    public NotifyDialogCallback(NotifyPermissionManager manager, FragmentActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    // 点击取消按钮
    @Override
    public void onCancelClick() {
        NotifyPermissionManager manager = this.manager;
        // Locks the manager object itself, the same monitor its synchronized checkAndTipsIfNeed2
        // holds, so that check never runs halfway through this update.
        synchronized (manager) {
            manager.tipsDialog = null;
            // 显示过本次不再提醒
            manager.ignoreShowTip = true;
        }

        // 记录拒绝，48小时内不再提醒（仅KMeeting）
        if (AppUtil.isKMeeting()) {
            // The denial is keyed by "notify_permission", the same key the cooldown check in
            // checkAndTipsIfNeed2 reads.
            PermissionDenyRecord.recordDeny(
                    AppUtil.getApp(),
                    "notify_permission"
            );
        }
    }

    // 点击弹窗确定按钮
    @Override
    public void onConfirmClick() {
        // Confirm leaves tipsDialog and ignoreShowTip untouched, so a later check can prompt
        // again.
        try {
            NotifyPermissionManager.openNotificationSettings(activity);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("jump setting have exception is ");
            ExceptionLogger.logException(
                    e,
                    sb,
                    "MeetingNotifyPermissionManager"
            );
        }
    }
}
