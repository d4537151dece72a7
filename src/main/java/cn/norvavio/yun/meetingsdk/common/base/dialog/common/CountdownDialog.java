/*
 * Adds a seconds countdown to the width-limited dialog. show() first reports the full duration,
 * then starts a CountdownTimer that pushes remaining seconds and the finish event to the public
 * callback, which must be set before show(). dismiss() cancels the timer and drops the callback.
 */
package cn.norvavio.yun.meetingsdk.common.base.dialog.common;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams;

public final class CountdownDialog extends WidthLimitDialog {

    public CountdownCallback callback;
    public CountdownTimer timer;
    public final int duration;

    public interface CountdownCallback {
        void untilFinishTime(int unitFinishTime);

        void onFinish();
    }

    public CountdownDialog(@NonNull Context context, DialogParams<Boolean> params, int duration) {
        super(context, params);
        this.duration = duration;
    }


    @Override
    public final void show() {
        if (callback != null) {
            callback.untilFinishTime(duration);
        }

        // Cancels a timer left from an earlier show(), so a repeated show runs only one countdown.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // A zero or negative duration finishes at once, before the dialog itself is shown.
        if (duration <= 0) {
            if (callback != null) {
                callback.onFinish();
            }
        } else {
            // 多加200毫秒作为计时余量
            timer = new CountdownTimer(this, duration * 1000L + 200);
            // Worked margin: for duration 5 the timer runs 5200 ms, so the first tick reads
            // 5200/1000 = 5; without the margin a tick at 4999 ms would already read 4.
            timer.start();
        }
        super.show();
    }

    @Override
    public final void dismiss() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Clearing the callback also silences any tick the timer still delivers during teardown.
        callback = null;
        super.dismiss();
    }


}
