/*
 * Default no-op handlers for meeting-wide events, such as record, MCU, settings, property and quit
 * results. Only the overridden ones react.
 */
package com.cydelix.sdk.callback;

import com.tang.meetingsdk.*;

/** Events of the meeting SDK's Meeting part; every handler is optional. */
public interface MeetingCallBack {
    default void OnBeforeQuit() { }
    default void OnLocalRecordUserChanged(java.util.List<Long> listUserIDs) { }
    default void OnNetWorkWarning() { }
    default void onCallMCUResult(long id, String endPoints, String message) { }
    default void onConfigDataItemChanged(long key, String oldValue, String newValue) { }
    default void onHangupMCUResult(long id, String endPoints, String message) { }
    default void onLiveOperationFailed(LiveMsgType type, long code) { }
    default void onMeetingSettingParamsChanged(long itemId, java.util.List<SettingParamItem> settingParamItemList) { }
    default void onLockResource(long id, String pName, long uValue) { }
    /**
     * Old and new values come as VariantValue, the type AudioManager uses when it writes meeting
     * properties such as muteAll.
     */
    default void onPropertyChanged(String propName, VariantValue oldPropValue, VariantValue newPropValue, long from) { }
    default void onQueryConferenceContinued() { }
    default void onQueryWaitingStatus(boolean waiting) { }
    /**
     * A quit reason enum plus a numeric sub-reason.
     */
    default void onQuitEx(QuitReason reason, long uSubReason) { }
    default void onReceivedCustomMessage(long userID, String message) { }
    default void onReciveSTTStatusMessage(long id) { }
    default void onSetWaittingRoomStatusChanged(boolean enabled, long byMemberID) { }
    default void onSettingChanged(long key, String value) { }
    /**
     * The Ex variants have different names, not overloads. A listener that wants both must
     * override each one.
     */
    default void onStartRecordResult(long id) { }
    default void onStartRecordResultEx(long id, long uSubId) { }
    /**
     * Like the start pair, the stop results come in a plain and an Ex variant, overridden
     * separately.
     */
    default void onStopRecordResult(long id) { }
    default void onStopRecordResultEx(long id, long uSubId) { }
    default void onSystemInfo(String info) { }
    default void onUnLockResource(long id, String pName, long uValue) { }
    default void onUpdateLayoutMCUResult(long result) { }
    default void onVideoInfo(String info) { }
}
