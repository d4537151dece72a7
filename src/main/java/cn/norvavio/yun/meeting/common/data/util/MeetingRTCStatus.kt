package cn.norvavio.yun.meeting.common.data.util

/** A device state (mic, camera, speaker, audio route) and who changed it ([fromType]). */
open class MeetingRTCStatus<T>(val status: T, open var fromType: Int? = 0)
