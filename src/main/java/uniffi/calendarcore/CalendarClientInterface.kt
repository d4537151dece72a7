/*
 * Declares the calendar client contract on the Kotlin side: suspending calls for activation and
 * identity, events, calendar groups and their members, user settings, meeting features and the Sse
 * connection, plus non-suspending register and unregister calls for header providers and
 * notification listeners. Most calls carry @Throws(CalendarException::class) so that Java callers
 * see a checked exception. deactivate, initAllEvents, isActivated, isSseConnected, switchIdentity
 * and the register and unregister calls do not carry it. Several lookups come in pairs: cached or
 * startup variants return nullable results, while the plain fetch variants return non-null ones.
 */
package uniffi.calendarcore

import uniffi.calendar_entity.CalendarAccessConfig
import uniffi.calendar_entity.CalendarAddGroupMembersResult
import uniffi.calendar_entity.CalendarAdviseTimeItem
import uniffi.calendar_entity.CalendarAdviseTimeRequest
import uniffi.calendar_entity.CalendarConflictCheckRequest
import uniffi.calendar_entity.CalendarConflictResult
import uniffi.calendar_entity.CalendarCreateEventRequest
import uniffi.calendar_entity.CalendarCreateEventResult
import uniffi.calendar_entity.CalendarDeleteEventRequest
import uniffi.calendar_entity.CalendarDeleteEventResult
import uniffi.calendar_entity.CalendarDeleteMembersRequest
import uniffi.calendar_entity.CalendarDeleteMembersResult
import uniffi.calendar_entity.CalendarEvent
import uniffi.calendar_entity.CalendarEventConflictCheckResult
import uniffi.calendar_entity.CalendarEventConflictRequest
import uniffi.calendar_entity.CalendarEventEntryApiRequest
import uniffi.calendar_entity.CalendarEventEntryResult
import uniffi.calendar_entity.CalendarEventMemberList
import uniffi.calendar_entity.CalendarEventMemberStat
import uniffi.calendar_entity.CalendarEventShareRequest
import uniffi.calendar_entity.CalendarEventShareResult
import uniffi.calendar_entity.CalendarException
import uniffi.calendar_entity.CalendarFreeBusyEventItem
import uniffi.calendar_entity.CalendarFreeBusyRequest
import uniffi.calendar_entity.CalendarFreeBusyTimezoneInfo
import uniffi.calendar_entity.CalendarGroupMemberList
import uniffi.calendar_entity.CalendarGroupTeam
import uniffi.calendar_entity.CalendarJoinEventRequest
import uniffi.calendar_entity.CalendarJoinEventResult
import uniffi.calendar_entity.CalendarLocalUserSetting
import uniffi.calendar_entity.CalendarMeetingInviteRequest
import uniffi.calendar_entity.CalendarMeetingInviteResult
import uniffi.calendar_entity.CalendarMeetingLinkRequest
import uniffi.calendar_entity.CalendarMeetingLinkResult
import uniffi.calendar_entity.CalendarMeetingMinutesApiRequest
import uniffi.calendar_entity.CalendarMeetingMinutesResult
import uniffi.calendar_entity.CalendarMeetingProviders
import uniffi.calendar_entity.CalendarMeetingRecordFilesRequest
import uniffi.calendar_entity.CalendarMeetingRecordFilesResult
import uniffi.calendar_entity.CalendarQuitEventRequest
import uniffi.calendar_entity.CalendarQuitEventResult
import uniffi.calendar_entity.CalendarUpdateEventRequest
import uniffi.calendar_entity.CalendarUpdateEventResult
import uniffi.calendar_entity.CalendarUpdateLocalUserSettingRequest
import uniffi.calendar_entity.CalendarUpdateUserSettingRequest
import uniffi.calendar_entity.CalendarUserInfo
import uniffi.calendar_entity.CalendarUserSetting
import uniffi.calendar_entity.CalendarWoaChatOpenApiRequest
import uniffi.calendar_entity.CalendarWoaChatOpenResult
import uniffi.calendar_foreign_trait.CalendarHttpRequestHeaderProvider
import uniffi.calendar_foreign_trait.CalendarNotificationListener
import uniffi.ffi.NtpDisposeBag
import uniffi.frame.NtpCredential

    /**
     * The interface has no members with bodies, so every behaviour comes from an implementation.
     * Kotlin callers need a coroutine for every suspend member, and only the four register and
     * unregister members can be called from plain code.
     */
    interface CalendarClientInterface {
	/**
	 * Takes an NtpCredential. Related members appear later: deactivate declares no exception and
	 * isActivated only reports a Boolean.
	 */
	@Throws(CalendarException::class)
	
	suspend fun `activate`(`credential`: NtpCredential)
	/**
	 * The rights, isUpdate and isNotify values are passed as raw Int and Boolean values. Unlike
	 * most group mutations, which return Unit, this call returns a result object.
	 */
	@Throws(CalendarException::class)
	
	suspend fun `addGroupMembers`(`teamId`: Long, `rights`: Int, `wpsUserIds`: List<Long>, `isUpdate`: Boolean, `isNotify`: Boolean): CalendarAddGroupMembersResult
	@Throws(CalendarException::class)
	
	suspend fun `cancelJoinHome`(`teamId`: Long)
	/**
	 * Two separate conflict checks take different request and result types, so a request built for
	 * one cannot be passed to the other.
	 */
	@Throws(CalendarException::class)
	
	suspend fun `checkConflict`(`request`: CalendarConflictCheckRequest): CalendarConflictResult
	@Throws(CalendarException::class)
	
	suspend fun `checkEventConflict`(`request`: CalendarEventConflictRequest): CalendarEventConflictCheckResult
	/**
	 * connectSse and disconnectSse both declare CalendarException, but isSseConnected at the later
	 * member declares none. A state query therefore surfaces no checked exception to Java callers.
	 */
	@Throws(CalendarException::class)
	
	suspend fun `connectSse`()
	@Throws(CalendarException::class)
	
	suspend fun `createEvent`(`request`: CalendarCreateEventRequest): CalendarCreateEventResult
	@Throws(CalendarException::class)
	
	suspend fun `createGroup`(`summary`: String, `label`: Int, `joinHome`: Boolean, `groupType`: Int): CalendarGroupTeam
	@Throws(CalendarException::class)
	
	suspend fun `createMeetingMinutes`(`request`: CalendarMeetingMinutesApiRequest): CalendarMeetingMinutesResult
	/**
	 * Both identity lookups return nullable values. A null result is an ordinary outcome, distinct
	 * from the CalendarException these calls can raise.
	 */
	@Throws(CalendarException::class)
	
	suspend fun `currentIdentity`(): String?
	@Throws(CalendarException::class)
	
	suspend fun `currentIdentityProps`(): Map<String, String>?
	
	suspend fun `deactivate`()
	@Throws(CalendarException::class)
	
	suspend fun `deleteEvent`(`request`: CalendarDeleteEventRequest): CalendarDeleteEventResult
	@Throws(CalendarException::class)
	
	suspend fun `deleteGroup`(`teamId`: Long, `groupType`: Int)
	@Throws(CalendarException::class)
	
	suspend fun `deleteMember`(`teamId`: Long, `wpsUserId`: Long)
	@Throws(CalendarException::class)
	
	suspend fun `deleteMembers`(`request`: CalendarDeleteMembersRequest): CalendarDeleteMembersResult
	@Throws(CalendarException::class)
	
	suspend fun `disconnectSse`()
	@Throws(CalendarException::class)
	
	suspend fun `fetchAdviseTimes`(`request`: CalendarAdviseTimeRequest): List<CalendarAdviseTimeItem>
	@Throws(CalendarException::class)
	
	suspend fun `fetchBusyTimes`(`request`: CalendarFreeBusyRequest): List<CalendarFreeBusyEventItem>
	/**
	 * The three fetchCached members return nullable results. fetchUserSetting and
	 * fetchMeetingProviders return non-null ones, so callers only need a null branch for the
	 * cached and startup variants.
	 */
	@Throws(CalendarException::class)
	
	suspend fun `fetchCachedAccessConfig`(): CalendarAccessConfig?
	@Throws(CalendarException::class)
	
	suspend fun `fetchCachedMeetingProviders`(): CalendarMeetingProviders?
	@Throws(CalendarException::class)
	
	suspend fun `fetchCachedUserSetting`(): CalendarUserSetting?
	@Throws(CalendarException::class)
	
	suspend fun `fetchCalendarList`(): List<CalendarGroupTeam>
	/**
	 * Booking ids go in as one String and the result comes back as a String, not a typed entity.
	 * whichDayTime is nullable here, but fetchEventDetailWithDay requires it.
	 */
	@Throws(CalendarException::class)
	
	suspend fun `fetchEventBookingRooms`(`eventId`: Long, `teamId`: Long, `bookingIds`: String, `whichDayTime`: Long?, `includeRule`: Boolean): String
	@Throws(CalendarException::class)
	
	suspend fun `fetchEventDetail`(`eventId`: Long, `teamId`: Long): CalendarEvent
	@Throws(CalendarException::class)
	
	suspend fun `fetchEventDetailWithDay`(`eventId`: Long, `teamId`: Long, `whichDayTime`: Long): CalendarEvent
	@Throws(CalendarException::class)
	
	suspend fun `fetchEventEntry`(`request`: CalendarEventEntryApiRequest): CalendarEventEntryResult
	@Throws(CalendarException::class)
	
	suspend fun `fetchEventMemberStat`(`eventId`: Long, `teamId`: Long): CalendarEventMemberStat
	/**
	 * Members are requested in pages through offset and count. For example, offset 20 with count
	 * 10 asks for the third page of ten. fetchEventMembersForEdit takes no paging arguments.
	 */
	@Throws(CalendarException::class)
	
	suspend fun `fetchEventMembers`(`eventId`: Long, `teamId`: Long, `offset`: Int, `count`: Int): CalendarEventMemberList
	@Throws(CalendarException::class)
	
	suspend fun `fetchEventMembersForEdit`(`eventId`: Long, `teamId`: Long): CalendarEventMemberList
	@Throws(CalendarException::class)
	
	suspend fun `fetchLocalUserSetting`(): CalendarLocalUserSetting
	@Throws(CalendarException::class)
	
	suspend fun `fetchMeetingInvite`(`request`: CalendarMeetingInviteRequest): CalendarMeetingInviteResult
	@Throws(CalendarException::class)
	
	suspend fun `fetchMeetingLink`(`request`: CalendarMeetingLinkRequest): CalendarMeetingLinkResult
	@Throws(CalendarException::class)
	
	suspend fun `fetchMeetingProviders`(): CalendarMeetingProviders
	@Throws(CalendarException::class)
	
	suspend fun `fetchMeetingRecordFiles`(`request`: CalendarMeetingRecordFilesRequest): CalendarMeetingRecordFilesResult
	@Throws(CalendarException::class)
	
	suspend fun `fetchSharedCalendarList`(): List<CalendarGroupTeam>
	/**
	 * Like the cached variants, the startup variants return null as a normal result.
	 */
	@Throws(CalendarException::class)
	
	suspend fun `fetchStartupMeetingProviders`(): CalendarMeetingProviders?
	@Throws(CalendarException::class)
	
	suspend fun `fetchStartupUserSetting`(): CalendarUserSetting?
	@Throws(CalendarException::class)
	
	suspend fun `fetchTimezones`(`wpsUserIds`: String): List<CalendarFreeBusyTimezoneInfo>
	/**
	 * The non-null counterpart of fetchCachedUserSetting and fetchStartupUserSetting. A caller
	 * that needs a value uses this call and handles the exception instead of a null.
	 */
	@Throws(CalendarException::class)
	
	suspend fun `fetchUserSetting`(): CalendarUserSetting
	@Throws(CalendarException::class)
	
	suspend fun `getCurrentUserInfo`(): CalendarUserInfo
	@Throws(CalendarException::class)
	
	suspend fun `getGroupInfo`(`teamId`: Long): CalendarGroupTeam
	@Throws(CalendarException::class)
	
	suspend fun `getGroupMembers`(`teamId`: Long): CalendarGroupMemberList
	
	/**
	 * Declares no exception, while initAllEventsAndWait right after it does. Only the waiting
	 * variant exposes CalendarException to Java callers.
	 */
	suspend fun `initAllEvents`()
	@Throws(CalendarException::class)
	
	suspend fun `initAllEventsAndWait`()
	@Throws(CalendarException::class)
	
	suspend fun `instanceRef`(): String
	
	/**
	 * A suspend query that declares no exception. Callers still need a coroutine to read the flag.
	 */
	suspend fun `isActivated`(): Boolean
	
	suspend fun `isSseConnected`(): Boolean
	@Throws(CalendarException::class)
	
	suspend fun `joinEvent`(`request`: CalendarJoinEventRequest): CalendarJoinEventResult
	@Throws(CalendarException::class)
	
	suspend fun `openWoaChat`(`request`: CalendarWoaChatOpenApiRequest): CalendarWoaChatOpenResult
	/**
	 * Returns a non-null CalendarAccessConfig, whereas fetchCachedAccessConfig may return null.
	 */
	@Throws(CalendarException::class)
	
	suspend fun `preloadAccessConfig`(): CalendarAccessConfig
	/**
	 * Both range queries take startTime and endTime as Long values. The filtered variant also
	 * restricts the query by a list of calendar ids.
	 */
	@Throws(CalendarException::class)
	
	suspend fun `queryEventsByTimeRange`(`startTime`: Long, `endTime`: Long): List<CalendarEvent>
	@Throws(CalendarException::class)
	
	suspend fun `queryEventsByTimeRangeFiltered`(`startTime`: Long, `endTime`: Long, `calendarIds`: List<Long>): List<CalendarEvent>
	@Throws(CalendarException::class)
	
	suspend fun `quitEvent`(`request`: CalendarQuitEventRequest): CalendarQuitEventResult
	@Throws(CalendarException::class)
	
	suspend fun `quitGroup`(`teamId`: Long)
	@Throws(CalendarException::class)
	
	suspend fun `refreshCalendarList`()
	
	/**
	 * Not suspend. It accepts an optional NtpDisposeBag and always returns a non-null one,
	 * according to the signature.
	 */
	fun `registerCalendarHttpRequestHeaderProvider`(`handler`: CalendarHttpRequestHeaderProvider, `bag`: NtpDisposeBag?): NtpDisposeBag
	
	fun `registerCalendarNotification`(`handler`: CalendarNotificationListener, `bag`: NtpDisposeBag?): NtpDisposeBag
	@Throws(CalendarException::class)
	
	suspend fun `setAttention`(`teamId`: Long, `isAttention`: Boolean)
	@Throws(CalendarException::class)
	
	suspend fun `setJoinHome`(`teamId`: Long)
	@Throws(CalendarException::class)
	
	suspend fun `setOnlyHome`(`teamId`: Long, `teamType`: Int)
	@Throws(CalendarException::class)
	
	suspend fun `shareCalendar`(`teamId`: Long, `rights`: Int, `groupType`: Int): CalendarGroupTeam
	@Throws(CalendarException::class)
	
	suspend fun `shareEvent`(`request`: CalendarEventShareRequest): CalendarEventShareResult
	@Throws(CalendarException::class)
	
	suspend fun `storageType`(): String
	
	/**
	 * Takes the same NtpCredential type as activate but declares no exception.
	 */
	suspend fun `switchIdentity`(`credential`: NtpCredential)
	
	/**
	 * Removes every registered header provider at once. Like the register call, it is not suspend
	 * and declares no exception.
	 */
	fun `unregisterAllCalendarHttpRequestHeaderProvider`()
	
	fun `unregisterAllCalendarNotification`()
	@Throws(CalendarException::class)
	
	suspend fun `updateEvent`(`request`: CalendarUpdateEventRequest): CalendarUpdateEventResult
	/**
	 * label and summary are both nullable, so a caller may pass a value for only one of them.
	 */
	@Throws(CalendarException::class)
	
	suspend fun `updateGroup`(`teamId`: Long, `label`: Int?, `summary`: String?)
	/**
	 * Local settings and user settings are separate types. Each update returns the matching
	 * setting type, here CalendarLocalUserSetting and for updateUserSetting a CalendarUserSetting.
	 */
	@Throws(CalendarException::class)
	
	suspend fun `updateLocalUserSetting`(`request`: CalendarUpdateLocalUserSettingRequest): CalendarLocalUserSetting
	@Throws(CalendarException::class)
	
	suspend fun `updateMemberRights`(`teamId`: Long, `rights`: Int, `shareWpsUserId`: Long)
	@Throws(CalendarException::class)
	
	suspend fun `updateNoticeType`(`teamId`: Long, `noticeType`: Int)
	@Throws(CalendarException::class)
	
	suspend fun `updateUserSetting`(`request`: CalendarUpdateUserSettingRequest): CalendarUserSetting
	
    /**
     * The empty companion object can serve as the receiver for companion extension functions
     * declared elsewhere.
     */
    companion object
}
