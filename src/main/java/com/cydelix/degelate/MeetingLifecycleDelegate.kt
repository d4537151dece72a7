/*
 * Turns meeting view-model events into calls on the four callbacks passed to the constructor,
 * logging each one under TAG. Nothing is observed until onBind runs. The two quit streams use
 * observeForever, so they keep firing outside this delegate's lifecycle and nothing here removes
 * them, while status and reconnect events use observe(this).
 */
package com.cydelix.degelate

import com.sellelor.common.utils.LogUtil
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.meeting.vm.MeetingReconnectViewModel
import com.cydelix.sdk.constants.QSMeetingStatus

class MeetingLifecycleDelegate(private val onBeforeQuit: () -> Unit, private val onQuit: () -> Unit, private val onError: (String) -> Unit, private val onServerCheckFailed: () -> Unit) : BaseViewDelegate() {

    companion object {
        private const val TAG = "MeetingLifecycle"
    }

    private val meetingControlViewModel by lazy { getViewModel(MeetingControlViewModel::class.java) }

    private val meetingReconnectViewModel by lazy { getViewModel(MeetingReconnectViewModel::class.java) }

    override fun onBind() {
        super.onBind()
        // Only a true value calls onBeforeQuit; false is ignored.
        meetingControlViewModel.meetingQuitBefore.observeForever {
            if (it) {
                LogUtil.i(TAG, "onBeforeMeetingQuit()")
                onBeforeQuit()
            }
        }
        meetingControlViewModel.meetingQuitChange.observeForever {
            LogUtil.i(TAG, "onMeetingQuit()")
            onQuit()
        }
        meetingControlViewModel.meetingStatusChange.observe(this) {
            when (it) {
                // Only the two error statuses reach onError, with codes 100 and 200; every other
                // status is only logged.
                QSMeetingStatus.STATUS_USER_ERROR -> {
                    LogUtil.w(TAG, "meeting statusChanged: UserError")
                    onError("100")
                }
                QSMeetingStatus.STATUS_MEETING_ERROR -> {
                    LogUtil.w(TAG, "meeting statusChanged: MeetingError")
                    onError("200")
                }
                else -> {
                    LogUtil.i(TAG, "meeting statusChanged: $it")
                }
            }
        }
        meetingReconnectViewModel.checkServerFailedEvent.observe(this) {
            // An event with null data is dropped without calling onServerCheckFailed.
            if (it.data != null) {
                LogUtil.w(TAG, "checkServerFailed")
                onServerCheckFailed()
            }
        }
        meetingReconnectViewModel.networkErrorEvent.observe(this) {
            LogUtil.w(TAG, "networkError: ${it.data}")
            // Null data is passed on as an empty string.
            onError("${it.data ?: ""}")
        }
    }
}
