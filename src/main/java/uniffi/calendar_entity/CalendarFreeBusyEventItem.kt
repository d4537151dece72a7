/*
 * Describes one event in a free/busy view: task id, summary, start and end times, category, owning
 * calendar and a details-hidden flag.
 */
package uniffi.calendar_entity

data class CalendarFreeBusyEventItem (
    var taskId: kotlin.Long,
    var summary: kotlin.String,
    var orgStartTime: kotlin.Long,
    var orgEndTime: kotlin.Long,
    var actionType: kotlin.Int,
    var categoryId: kotlin.Long,
    var categoryType: kotlin.Int,
    var belongToCalendarId: kotlin.Long,
    var detailsHidden: kotlin.Boolean,
    var label: kotlin.Int
) {
    companion object
}
