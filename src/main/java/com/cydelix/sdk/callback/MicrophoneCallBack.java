package com.cydelix.sdk.callback;

import com.tang.meetingsdk.*;

/** Events of the meeting SDK's Microphone part; every handler is optional. */
public interface MicrophoneCallBack {
    default void OnAudioApmStatusReport(int module, int info) { }
}
