package cn.norvavio.yun.meeting.common.data.util

import cn.norvavio.yun.meeting.common.util.MeetingLiveData

/**
 * Observable device state: holds a [MeetingRTCStatus] (RTCStatus or AudioRouteStatus). Like the
 * other meeting state holders it ignores null, so the observers always get a status.
 */
class StateLiveData<T> : MeetingLiveData<MeetingRTCStatus<T>>()
