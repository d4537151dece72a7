/*
 * Turns RTC audio error codes into user-facing reactions on the UI thread. One code offers a
 * reload dialog, and two others disable the mic icon and then either show a toast or request the
 * audio permission. handleErrorCode posts the work through ThreadManager so that dialog and toast
 * calls run on the UI thread. Every branch reads the engine inherited from RtcCodeHandler and
 * returns early when it, or the activity it needs, is null. Codes other than 1017, 1027 and 1033
 * are ignored.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.index.handler;

import app.log.BooleanLogger;

import android.content.Context;

import cn.norvavio.yun.meetingbase.MeetingBaseResources;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.dialog.MeetingCommonDialog;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;

/**
 * This class is used to dispatch the rtc audio error code
 */
public class RtcAudioErrorCodeHandler extends RtcCodeHandler {
    private static final String TAG = "RtcAudioErrorCodeHandler";


    public RtcAudioErrorCodeHandler(IMeetingEngine engine) {
        super(engine);
    }

    @Override
    public void handleErrorCode(final int code) {
        // Logged before posting, so the code is recorded even if the posted task later throws or
        // matches no case.
        LogUtil.d(TAG, "handleErrorCode code = " + code);
        // code is final so the anonymous Runnable can capture it and run it later on the UI
        // thread.
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (code) {
                        case 1017:
                            handleErrorCode1017();
                            break;

                        case 1027:
                            handleErrorCode1027();
                            break;
                        case 1033:
                            handleErrorCode1033();
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "handler error code have exception");
                }
            }
        });
    }

    /**
     * handler error code 1017
     */
    private void handleErrorCode1017() {
        if (engine == null) {
            return;
        }
        // The dialog strings are resolved from the activity, so without an activity no dialog is
        // built and the error is dropped without feedback.
        Context activity = engine.getActivity();
        if (activity == null) {
            return;
        }
        // Only the positive button acts, by calling reLoadMeeting; cancel just logs. The last
        // argument, "MicGatherErrorDialog", is the tag passed to showTipsDialog together with the
        // listener.
        engine.showTipsDialog(activity.getString(MeetingSdkResources.string.meetingsdk_tips), activity.getString(MeetingSdkResources.string.meetingsdk_mic_gather_error),
                activity.getString(MeetingBaseResources.string.meetingbase_reload), activity.getString(MeetingBaseResources.string.meetingbase_public_cancel), new MeetingCommonDialog.MeetingCommonDialogListener() {
                    @Override
                    public void onClickNegative() {
                        LogUtil.i(TAG, "onClickNegative");
                    }

                    @Override
                    public void onClickPositive() {
                        LogUtil.i(TAG, "onClickPositive");
                        // The click runs later than the dialog was shown, so engine is checked
                        // again at that moment.
                        if (engine != null) {
                            engine.reLoadMeeting();
                        }
                    }
                }, "MicGatherErrorDialog");
    }

    /**
     * handler error code 1027
     */
    private void handleErrorCode1027() {
        if (engine == null) {
            return;
        }
        //设置麦克风为禁止
        engine.disableMicIconIfNeed();
        boolean isHasPermission = engine.checkAudioPermission();
        BooleanLogger.logWithFlag("handleErrorCode isHasPermission = ", TAG, isHasPermission);
        // With the permission granted, only the mic_hold toast is shown, and only if an activity
        // exists; without the permission, the permission request is made instead of the toast.
        if (isHasPermission) {
            Context context = engine.getActivity();
            if (context != null) {
                engine.showTipsToast(context.getString(MeetingSdkResources.string.meetingsdk_mic_hold));
            }
        } else {
            engine.requestAudioPermission();
        }
    }

    /**
     * handler error code 1033
     */
    private void handleErrorCode1033() {
        if (engine == null) {
            return;
        }
        // Unlike 1027, this path never checks or requests the permission, and it returns before
        // disabling the mic icon when no activity exists.
        Context context = engine.getActivity();
        if (context == null) {
            return;
        }
        //设置麦克风为禁止
        engine.disableMicIconIfNeed();
        engine.showTipsToast(context.getString(MeetingSdkResources.string.meetingsdk_mic_hold));
    }
}
