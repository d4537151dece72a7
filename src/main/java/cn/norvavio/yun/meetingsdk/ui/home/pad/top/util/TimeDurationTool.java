/*
 * Runs a once-per-second elapsed-time clock and hands the formatted text to a caller-supplied
 * Handler.Callback on the main thread. startChronometer cancels any running timer, then a
 * java.util.Timer task computes the seconds since the start time, formats them and posts the text
 * through a main-looper Handler that forwards it to the callback. stopChronometer cancels the
 * timer, and destroy also drops the callback so that messages already queued are ignored.
 */
package cn.norvavio.yun.meetingsdk.ui.home.pad.top.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class TimeDurationTool {

    private Timer meetingTimer;
    private Handler.Callback timeScheduleCallback;

    public TimeDurationTool(Handler.Callback timeScheduleCallback) {
        this.timeScheduleCallback = timeScheduleCallback;
    }

    public void destroy() {
        stopChronometer();
        timeScheduleCallback = null;
    }

    /**
     * A startTime of zero or less means counting starts now. Otherwise it is an epoch-millisecond
     * timestamp, so a clock started from an earlier time shows the time already elapsed.
     */
    public void startChronometer(long startTime) {
        stopChronometer();
        final Handler startTimehandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (timeScheduleCallback != null) {
                    timeScheduleCallback.handleMessage(msg);
                }
            }
        };

        if (meetingTimer == null) {
            meetingTimer = new Timer();
        }
        if(startTime<=0){
            startTime = System.currentTimeMillis();
        }

        final long finalStartTime = startTime;
        meetingTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                if (meetingTimer == null) {
                    cancel();
                }
                if (startTimehandler != null) {
                    // Clears any earlier tick that is still waiting, so the main thread only
                    // handles the latest text.
                    startTimehandler.removeCallbacksAndMessages(null);
                }
                int duration = (int) ((System.currentTimeMillis() - finalStartTime) / 1000);

                DecimalFormat format = new DecimalFormat("00");
                // Example: 3725 s gives 01:02:05, and 125 s gives 00:02:05, which the check below
                // trims to 02:05. The hours part therefore appears only once an hour has passed.
                String formatDuration = format.format(duration / 3600) + ":";
                formatDuration += format.format(duration % 3600 / 60) + ":";
                formatDuration += format.format(duration % 60);
                if (formatDuration.startsWith("00:")) {
                    formatDuration = formatDuration.replaceFirst("00:", "");
                }
                // The message has what 0 and carries the formatted String as obj, which is what
                // the callback receives.
                Message msg = startTimehandler.obtainMessage(0, formatDuration);
                startTimehandler.sendMessage(msg);

            }
        }, 0, 1000);
    }

    public void stopChronometer() {
        if (meetingTimer != null) {
            meetingTimer.cancel();
            meetingTimer = null;
        }
    }
}
