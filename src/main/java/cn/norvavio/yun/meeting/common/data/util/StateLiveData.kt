package cn.norvavio.yun.meeting.common.data.util

import androidx.lifecycle.MutableLiveData

/** Observable device state: holds a [MeetingRTCStatus] (RTCStatus or AudioRouteStatus). */
class StateLiveData<T> : MutableLiveData<MeetingRTCStatus<T>>()
