/*
 * Holds only a taskId, so two instances are equal exactly when their taskIds match.
 */
package uniffi.calendar_entity

data class CalendarDeleteEventResult (
    var taskId: Long
) {
    companion object
}
