package cn.norvavio.yun.meeting.common.data.util

import cn.norvavio.yun.meeting.common.util.MeetingLiveData

/**
 * Observable device state: holds a [MeetingRTCStatus] (RTCStatus or AudioRouteStatus). Like the
 * other meeting state holders it empties on null (the end of a meeting) without telling its
 * observers, so they always get a status.
 */
class StateLiveData<T> : MeetingLiveData<MeetingRTCStatus<T>>()
