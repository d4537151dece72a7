/*
 * Describes one event member with two user ids, display data and integer type and status codes;
 * group name, group count and inviter id are nullable and may be absent.
 */
package uniffi.calendar_entity

data class CalendarEventMember (
    var `userId`: kotlin.Long , 
    var `wpsUserId`: kotlin.Long , 
    var `nickName`: kotlin.String , 
    var `headUrl`: kotlin.String , 
    var `wpsGroupName`: kotlin.String? , 
    var `wpsGroupCount`: kotlin.Int? , 
    var `memberType`: kotlin.Int , 
    var `acceptStatus`: kotlin.Int , 
    var `invitorWpsId`: kotlin.Long? , 
    var `isOptional`: kotlin.Boolean 
) {
    companion object
}
