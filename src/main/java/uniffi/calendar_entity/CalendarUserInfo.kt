/*
 * Groups three non-null Long identifiers for a calendar user into one value.
 */
package uniffi.calendar_entity

data class CalendarUserInfo (
    var userId: Long,
    var wpsUserId: Long,
    var companyId: Long
) {
    companion object
}
