/*
 * Declares a listener for meeting events in which every method has an empty default body, so an
 * implementer overrides only the callbacks it needs and the rest do nothing. Events arrive as
 * primitives, strings, lists and SDK types such as QuitReason and MeetingStatus. Several
 * parameters are nullable, so overrides must handle null.
 */
package com.cydelix.service.meeting

import com.cydelix.common.bean.HeadSetData
import com.tang.meetingsdk.QuitReason
import com.tang.meetingsdk.bean.MeetingStatus

interface MeetingServiceCallBack {
    fun onReceiveSTTStatusMessage(state: Long) {
    }

    fun onReceivedCustomMessage(from: Long, message: String?) {
    }

    fun onStreamMonitorChanged(enabled: Boolean) {
    }

    fun onLiveStatusChanged(oldStatus: Long, newStatus: Long) {
    }

    fun onClassroomStatusChanged(value: String?) {
    }

    fun onLiveModeChanged(oldValue: Int, newValue: Int) {
    }

    fun onLiveDurationChanged(oldValue: Long, newValue: Long) {
    }

    fun onClassroomCoachChanged(value: String?) {
    }

    fun onStartLiveUserChanged(oldValue: Long, newValue: Long) {
    }

    fun onLocalRecordUserChanged(list: List<Long>?) {
    }

    fun onAISubtitleTTSChanged(typeValue: Int) {
    }

    fun onNetworkWarning() {

    }

    fun onWhiteboardReadyChanged(whiteboardReady: Boolean) {
    }

    fun onDocumentReadyChanged(documentReady: Boolean) {
    }

    fun onChatReadyReadyChanged(chatReady: Boolean) {
    }

    /**
     * The list itself is non-null, though it may be empty; each pair holds a Long and a String.
     */
    fun onVideoInfoChanged(list: List<Pair<Long, String>>) {
    }

    fun onVideoReadyChanged(videoReady: Boolean) {
    }

    fun onDesktopReadyChanged(desktopReady: Boolean) {
    }

    fun onImmersiveStatusChanged(isOpen: Boolean) {
    }

    fun onSubtitleLangChanged(lang: String) {
    }

    fun onAllowChangeLangChanged(isAllow: Boolean) {
    }

    fun onHeadsetChangeListener(headSetData: HeadSetData) {
    }

    fun onSyncModeChange(syncMode: String) {
    }

    fun onSyncListChanged(syncList: String?) {
    }

    /**
     * Receives both the old and new value, either of which may be null, so an override can compare
     * them.
     */
    fun configDataItemChanged(key: Long, oldValue: String?, newValue: String?) {
    }

    fun onSettingChanged(uUserID: Long, pChangedSetting: String?) {
    }

    /**
     * Has the same signature as onSyncShareChangedNew; overriding only one leaves the other a
     * no-op.
     */
    fun onSyncShareChanged(syncListInfo: String) {
    }

    fun onSyncShareChangedNew(syncListInfo: String) {
    }

    fun onQueryWaitingStatus(isSucceed: Boolean) {
    }

    fun onSetWaittingRoomStatusChanged(isOpen: Boolean, userId: Long) {
    }

    fun onAnnouncementChanged(announcement: String) {
    }

    fun onRollCallChanged(rollCallInfo: String) {
    }

    /**
     * The Boolean is nullable, so overrides need a case for null besides true and false.
     */
    fun onHandupChange(canHandup: Boolean?) {
    }

    fun onLockChanged(isLock: Boolean?) {
    }

    fun onReconnected() {
    }

    fun onMeetingReadyChanged(meetingReady: Boolean) {
    }

    fun onQueryConferenceContinued() {
    }

    /**
     * Takes no arguments, unlike onQuit, which receives a nullable QuitReason.
     */
    fun onBeforeQuit() {
    }

    fun onQuit(reason: QuitReason?) {
    }

    fun onMuteAllChanged(isAllMuted: Boolean) {}

    fun onStatusChanged(status: MeetingStatus) {

    }
}
