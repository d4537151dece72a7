/*
 * Mutable value type holding one Long task id, with data-class equality and copy.
 */
package uniffi.calendar_entity

data class CalendarQuitEventResult (
    var `taskId`: kotlin.Long) {
    companion object
}
