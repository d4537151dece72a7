/*
 * Lets subclasses get one callback, onStateChanged, whenever an RTCStatus or AudioRouteStatus
 * value is observed; any other MeetingRTCStatus value is ignored.
 */
package cn.norvavio.yun.meetingsdk.data.observer

import androidx.lifecycle.Observer
import cn.norvavio.yun.meeting.common.data.util.AudioRouteStatus
import cn.norvavio.yun.meeting.common.data.util.MeetingRTCStatus
import cn.norvavio.yun.meeting.common.data.util.RTCStatus

abstract class IStateObserver<T> : Observer<MeetingRTCStatus<*>> {
    /**
     * Final, so subclasses cannot change which status types trigger onStateChanged.
     */
    final override fun onChanged(value: MeetingRTCStatus<*>) {
        when {
            value is RTCStatus -> {
                onStateChanged()
            }

            value is AudioRouteStatus -> {
                onStateChanged()
            }

            else -> {

            }
        }
    }

    abstract fun onStateChanged()
}
