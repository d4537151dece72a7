/*
 * Holds one user's calendar profile and preferences as a single mutable record, with nested
 * configuration and separate reminder values for all-day and timed events.
 */
package uniffi.calendar_entity

/**
 * Every property is a non-null var, so all 23 values must be supplied at construction; equals,
 * hashCode and copy compare or duplicate all of them.
 */
data class CalendarUserSetting (
    var `userId`: kotlin.Long,
    var `wpsUserId`: kotlin.Long,
    var `nickName`: kotlin.String,
    var `headUrl`: kotlin.String,
    var `isCompanyUser`: kotlin.Boolean,
    var `companyId`: kotlin.Long,
    var `accountNum`: kotlin.Int,
    var `isCompanyAccount`: kotlin.Boolean,
    var `hasAgent`: kotlin.Boolean,
    var `deptName`: kotlin.String,
    var `primaryCalendarName`: kotlin.String,
    var `isOpenCalDav`: kotlin.Boolean,
    var `email`: kotlin.String,
    var `userType`: kotlin.Int,
    var `config`: CalendarUserSettingConfig,
    var `todoLabel`: kotlin.Int,
    var `enableEventFinish`: kotlin.Boolean,
    var `enableChromeMessage`: kotlin.Boolean,
    var `allDayReminders`: CalendarReminder,
    var `notAllDayReminders`: CalendarReminder,
    var `defaultEventDuration`: kotlin.Int,
    var `weekStartDay`: kotlin.Int,
    var `hideRefusedEvents`: kotlin.Boolean
) {
    /**
     * The empty companion object gives extension functions a place to attach as
     * CalendarUserSetting.Companion members.
     */
    companion object
}
