/*
 * Counts down once per second and forwards whole remaining seconds and completion to the owning
 * CountdownDialog's callback, which it reads afresh on each event so a cleared callback mutes it.
 */
package cn.norvavio.yun.meetingsdk.common.base.dialog.common;

import android.os.CountDownTimer;

public final class CountdownTimer extends CountDownTimer {

    public final CountdownDialog dialog;

    public CountdownTimer(CountdownDialog dialog, long duration) {
        super(duration, 1000);
        this.dialog = dialog;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        CountdownDialog.CountdownCallback callback = dialog.callback;
        if (callback != null) {
            // Integer division truncates, so 3999 ms left is reported as 3.
            callback.untilFinishTime((int) (millisUntilFinished / 1000));
        }
    }

    @Override
    public final void onFinish() {
        CountdownDialog.CountdownCallback callback = dialog.callback;
        if (callback != null) {
            callback.onFinish();
        }
    }
}
