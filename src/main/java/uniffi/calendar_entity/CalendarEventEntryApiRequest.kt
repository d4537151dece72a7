/*
 * Holds a task id and two flags that choose which extra items to create with the entry.
 */
package uniffi.calendar_entity

data class CalendarEventEntryApiRequest (
    var `taskId`: kotlin.Long , 
    /** 是否创建聊天会话 */
    var `includeChat`: kotlin.Boolean , 
    /** 是否创建会议纪要 */
    var `includeMeetingMinutes`: kotlin.Boolean 
) {
    companion object
}
