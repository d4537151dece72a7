/*
 * Receives broadcasts that drive a single SpeechFloatView: one action creates it, and the others
 * close, show or hide it or update its recording display. getFilter lists exactly the six action
 * strings that parseIntent handles, so the two must be changed together. Every handler except
 * creation does nothing while no view exists. Creation happens at most once per receiver, because
 * this class never clears the field. Exceptions raised while handling are caught in onReceive and
 * logged, so a bad intent does not escape the receiver.
 */
package cn.norvavio.yun.meetingsdk.speech.floatwin;

import app.alvivan.ActionNames;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.norvavio.yun.meetingbase.util.LogUtil;

public class SpeechEventReceiver extends BroadcastReceiver {
    private static final String TAG = "SpeechEventReceiver";
    /**
     * Each action string comes from ActionNames.buildActionName with its own suffix; senders must
     * use these same constants for the filter to match.
     */
    public final static String ADD_ACTION = ActionNames.buildActionName(new StringBuilder(), ".AddAction2");
    public final static String CLOSE_ACTION = ActionNames.buildActionName(new StringBuilder(), ".CloseAction2");
    public final static String SHOW_ACTION = ActionNames.buildActionName(new StringBuilder(), ".ShowAction2");
    public final static String HIDE_ACTION = ActionNames.buildActionName(new StringBuilder(), ".HideAction2");
    public final static String UPDATE_RECORDING_STATE_ACTION = ActionNames.buildActionName(new StringBuilder(), ".UpdateRecordingStateAction");
    public final static String UPDATE_RECORDING_STATE_WITH_TIME_ACTION = ActionNames.buildActionName(new StringBuilder(), ".UpdateRecordingStateWithTimeAction");
    /**
     * Extra keys read by the two update actions; a missing IS_RECORDING reads as false.
     */
    public final static String IS_RECORDING = "is_recording";
    public final static String TIME_TEXT = "time_text";
    public final static String BASE_TIME = "base_time";

    /**
     * Package-private, null until the first ADD_ACTION creates it, and reused for every later
     * action.
     */
    SpeechFloatView mAlviVanView;
    
    /**
     * Dispatches on the exact action string; an unknown action falls through every branch and only
     * gets logged.
     */
    private void parseIntent(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.i(TAG, getClass().getName() + " receive action = " + action);
        if (CLOSE_ACTION.equals(action)) {
            // 关闭悬浮窗
            if (mAlviVanView != null) {
                mAlviVanView.closeFloat();
            }
        } else if (ADD_ACTION.equals(action)) {
            // 创建悬浮窗
            if (mAlviVanView == null) {
                mAlviVanView = new SpeechFloatView(context);
            }
        } else if (SHOW_ACTION.equals(action)) {
            // 显示悬浮窗
            if (mAlviVanView != null) {
                mAlviVanView.show();
            }
        } else if (HIDE_ACTION.equals(action)) {
            // 隐藏悬浮窗
            if (mAlviVanView != null) {
                mAlviVanView.hide();
            }
        } else if (UPDATE_RECORDING_STATE_ACTION.equals(action)) {
            // 更新录音状态（旧版本，使用时间字符串）
            if (mAlviVanView != null) {
                boolean isRecording = intent.getBooleanExtra(IS_RECORDING, false);
                String timeText = intent.getStringExtra(TIME_TEXT);
                // A missing time text becomes empty, so the view never receives null.
                if (timeText == null) {
                    timeText = "";
                }
                mAlviVanView.updateRecordingState(isRecording, timeText);
            }
        } else if (UPDATE_RECORDING_STATE_WITH_TIME_ACTION.equals(action)) {
            // 更新录音状态（新版本，使用开始时间）
            if (mAlviVanView != null) {
                boolean isRecording = intent.getBooleanExtra(IS_RECORDING, false);
                // A missing base time becomes 0, which SpeechFloatView never displays, because it
                // only draws elapsed time for a positive start.
                long baseTime = intent.getLongExtra(BASE_TIME, 0);
                mAlviVanView.updateRecordingState(isRecording, baseTime);
            }
        }
    }

    /**
     * SpeechFloatWinController sends these actions through LocalBroadcastManager, so this filter
     * only matches if it is registered there as well.
     */
    public IntentFilter getFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(CLOSE_ACTION);
        filter.addAction(ADD_ACTION);
        filter.addAction(SHOW_ACTION);
        filter.addAction(HIDE_ACTION);
        filter.addAction(UPDATE_RECORDING_STATE_ACTION);
        filter.addAction(UPDATE_RECORDING_STATE_WITH_TIME_ACTION);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception from parsing or from the view calls is logged here instead of propagating
        // out of onReceive.
        try {
            parseIntent(context, intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "parseIntent have exception " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Closes the window only; it neither unregisters this receiver nor clears mAlviVanView.
     */
    public void removeReceiver() {
        if (mAlviVanView != null) {
            mAlviVanView.closeFloat();
        }
    }

}
