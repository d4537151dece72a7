/*
 * Runs the warning dialog's confirm-button countdown. Each run shows the remaining seconds,
 * decrements them, and reposts itself on the button one second later until the count drops below
 * zero.
 */
package cn.norvavio.yun.meetingsdk.common.base.dialog.common;

/**
 * 倒计时任务
 */
public final class CountdownTask implements Runnable {
    public final WarnTipDialog dialog;

    public CountdownTask(WarnTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Ends the chain once the dialog is no longer showing or its button was never created.
        if (dialog.positiveButton == null || !dialog.isShowing()) {
            return;
        }
        dialog.updateCountdownButton(dialog.countdownSeconds);
        // 倒计时未结束时每秒刷新一次
        dialog.countdownSeconds--;
        // Starting from 4, the button shows 4, 3, 2 and 1, then 0 enables it; the count ends at -1
        // and nothing is reposted.
        if (dialog.countdownSeconds >= 0) {
            dialog.positiveButton.postDelayed(this, 1000);
        }
    }
}
