/*
 * Default no-op handlers for audio events, so a listener overrides only the events it needs.
 * AudioManager in this document fires only the phone-call, config-setting and system-sound
 * handlers. It loops over a copy-on-write list, so a handler may remove itself while an event is
 * being delivered.
 */
package com.cydelix.sdk.callback;

import com.tang.meetingsdk.*;

/** Events of the meeting SDK's Audio part; every handler is optional. */
public interface AudioCallBack {
    default void OnBreakoutRoomMuteStateNotify(long roomId, BreakoutRoomMuteState state) { }
    default void OnInvalidPhoneCall(java.util.List<String> phoneNums) { }
    default void OnSelfAudioStatusChanged(long uOperatorID, long audioStatusNew, long audioStatusOld, long unmuteConfim) { }
    default void OnSetPhoneUserHandUpStatus(long status) { }
    /**
     * AudioManager sends 1 when a system-sound share starts, on every successful start. It sends 0
     * when a running share stops.
     */
    default void OnShareSystemSound(int type) { }
    /**
     * AudioManager sends code 1 with the rejected setting, which is null or empty, and keeps the
     * previous setting.
     */
    default void OnUpdateConfigSettingFailed(long errorCode, String pConfigSetting) { }
    /**
     * Receives the same JSON string that AudioManager has just stored as its config setting.
     */
    default void OnUpdateConfigSettingSucceed(String pConfigSetting) { }
    /**
     * AudioManager sends code 1 when a call is placed outside a meeting or with a null or empty
     * number, so phone may be null. It sends the callee's own code when refuseCall ends a ringing
     * call.
     */
    default void onCallFailed(String phone, long errorCode) { }
    /**
     * Fired only by answerCall, and only for a number that was still ringing.
     */
    default void onCallSuccess(String phone) { }
    default void onEnableBroadcastToneResult(long result, boolean enabled) { }
    default void onEnableHearInMuteResult(long result, boolean enabled) { }
    default void onMicrophoneAccess(long access) { }
    default void onMuteResError(int errorCode) { }
    default void onSpeakingStatus(long mutedOrSpeaking) { }
}
