/*
 * Identifies a participant by ID; the type, company and optional flag may each be null.
 */
package uniffi.calendar_entity

data class CalendarCreateEventParticipant (
    var id: kotlin.Long, 
    var participantType: kotlin.Int?, 
    var companyId: kotlin.Long?, 
    var isOptional: kotlin.Boolean?
) {
    companion object
}
