/*
 * Maps RTC connection state and reason pairs to toast messages shown on the UI thread. Reasons 0,
 * 1 and 5 are dropped before anything is posted. Otherwise, states 1 and 2 each show one fixed
 * toast whatever the reason, and state 5 picks its toast by reason, using a retry message for
 * reasons it does not list. Any other state shows nothing. The engine and its activity are read
 * inside the posted task, and exceptions there are printed instead of propagated.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.index.handler;

import android.content.Context;

import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.chatcall.engine.IntPairLogHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;

/**
 * This class is used to dispatch the rtc audio connection status code
 */
public class RtcConnectionStatusHandler extends RtcCodeHandler {
    private static final String TAG = "RtcConnectionStatusHandler";

    public RtcConnectionStatusHandler(IMeetingEngine engine) {
        super(engine);
    }

    @Override
    public void handleConnectionStatus(final int state, final int reason) {
        IntPairLogHelper.logIntPair(state, reason, "handleConnectionStatus | state = "
                , "  reason =", TAG);
        // This filter runs before the state is examined. For example, state 5 with reason 5 shows
        // nothing, while state 5 with reason 3 falls through to the retry toast.
        if (reason == 0
                || reason == 1
                || reason == 5) {
            return;
        }
        // state and reason are final so the Runnable can capture them, and the toasts are then
        // shown from the UI thread.
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                try {
                    if (engine == null) {
                        return;
                    }
                    Context activity = engine.getActivity();
                    if (activity == null) {
                        return;
                    }
                    switch (state) {
                        case 1:
                            engine.showTipsToast(activity.getString(MeetingSdkResources.string.meetingsdk_tips_audio_video_discontinue));
                            break;
                        case 2:
                            engine.showTipsToast(activity.getString(MeetingSdkResources.string.meetingsdk_tips_audio_video_connectioning));
                            break;
                        case 5:
                            // Reasons 0, 1 and 5 were already filtered out, so the default case
                            // here covers 2, 3, negative values and anything above 10.
                            switch (reason) {
                                case 4:
                                case 6:
                                    engine.showTipsToast(activity.getString(MeetingSdkResources.string.meetingsdk_tips_audio_video_no_open));
                                    break;
                                case 7:
                                case 8:
                                case 9:
                                    engine.showTipsToast(activity.getString(MeetingSdkResources.string.meetingsdk_tips_audio_video_no_connect));
                                    break;
                                case 10:
                                    engine.showTipsToast(activity.getString(MeetingSdkResources.string.meetingsdk_tips_audio_video_banned));
                                    break;
                                default:
                                    engine.showTipsToast(activity.getString(MeetingSdkResources.string.meetingsdk_tips_audio_video_no_response_retry));
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
