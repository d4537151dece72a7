/*
 * Pairs a startTime and an endTime, both Long values, for one time item.
 */
package uniffi.calendar_entity

data class CalendarAdviseTimeItem(
    var startTime: Long, 
    var endTime: Long 
) {

    companion object
}
