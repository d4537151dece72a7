/*
 * Relays live-record property changes from the meeting manager to registered listeners.
 * Construction registers one meeting callback. Its onPropertyChanged maps three property names to
 * the matching listener method, reading the value with a default of 0 or false, and ignores all
 * other names. Listeners are deduplicated when added. Release unregisters the callback and drops
 * every listener before the base release runs, while startLiveRecord only forwards to the manager.
 */
package com.cydelix.meeting.record

import com.sellelor.common.utils.LogUtil
import com.cydelix.sdk.callback.MeetingCallBack
import com.cydelix.sdk.manager.MeetingManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.utils.CommonUtil
import com.cydelix.service.base.BaseService
import com.tang.meetingsdk.VariantValue

class LiveRecordService : BaseService() {

    companion object {
        private const val TAG = "LiveRecordService"
    }

    /**
     * Fetched on every access rather than stored, so init and release each use the manager that
     * the service instance returns at that time.
     */
    private val meetingManager: MeetingManager
        get() = TangService.getInstance().meetingManager

    private val callbackList = mutableListOf<LiveRecordServiceCallback>()

    private val meetingCallback = object : MeetingCallBack {
        override fun onPropertyChanged(propName: String?, oldProp: VariantValue?, newProp: VariantValue?, uFromID: Long) {
            when (propName) {
                "liveRecordDuration" -> {
                    val liveRecordDuration = CommonUtil.getVariantValue(newProp, 0L)
                    LogUtil.i(TAG, "liveRecordDuration changed: $liveRecordDuration")
                    callbackList.forEach {
                        it.onLiveRecordDurationChanged(liveRecordDuration!!)
                    }
                }
                "liveRecordStartTime" -> {
                    val liveRecordStartTime = CommonUtil.getVariantValue(newProp, 0L)
                    LogUtil.i(TAG, "liveRecordStartTime changed: $liveRecordStartTime")
                    callbackList.forEach {
                        it.onLiveRecordStartTimeChanged(liveRecordStartTime!!)
                    }
                }
                "liveRecording" -> {
                    val liveRecording = CommonUtil.getVariantValue(newProp, false)
                    LogUtil.i(TAG, "liveRecording changed: $liveRecording")
                    callbackList.forEach {
                        it.onLiveRecordingChanged(liveRecording!!)
                    }
                }
            }
        }
    }

    init {
        meetingManager.addMeetingCallBackList(meetingCallback)
    }

    fun addCallBack(callback: LiveRecordServiceCallback) {
        // The contains check keeps one listener from being notified twice for a single change.
        if (!callbackList.contains(callback)) {
            callbackList.add(callback)
        }
    }

    override fun release() {
        // Unregistering stops further relays, and clearing then drops the listener references this
        // service holds.
        meetingManager.removeMeetingCallBackList(meetingCallback)
        callbackList.clear()
        super.release()
    }

    fun removeCallback(callback: LiveRecordServiceCallback) {
        // Removing a listener that was never added leaves the list unchanged.
        callbackList.remove(callback)
    }

    fun startLiveRecord() {
        meetingManager.startLiveRecord()
    }

    /**
     * Each method receives the unwrapped new value of one live-record property.
     */
    interface LiveRecordServiceCallback {

        fun onLiveRecordDurationChanged(liveRecordDuration: Long)

        fun onLiveRecordStartTimeChanged(liveRecordStartTime: Long)

        fun onLiveRecordingChanged(isRecording: Boolean)
    }
}
