/*
 * Pairs a task id with a day timestamp to select which recording files are queried.
 */
package uniffi.calendar_entity

/**
 * 查询会议录制文件请求
 */
data class CalendarMeetingRecordFilesRequest (
    var taskId: kotlin.Long, 
    var dayTime: kotlin.Long
) {
    companion object
}
