/*
 * Names one event by taskId, while isNotify, modType and whichDayTime are optional and may be
 * null.
 */
package uniffi.calendar_entity

data class CalendarDeleteEventRequest (
    var taskId: Long, 
    var isNotify: Boolean?, 
    var modType: Int?, 
    var whichDayTime: Long?
) {
    companion object
}
