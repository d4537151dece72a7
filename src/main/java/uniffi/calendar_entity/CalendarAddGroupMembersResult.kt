/*
 * Holds the result of adding members: the user ID lists are required, the group and mail lists may
 * be null, and a taskId is included.
 */
package uniffi.calendar_entity

data class CalendarAddGroupMembersResult(
    var addedWpsUserIds: List<Long>, 
    var failedWpsUserIds: List<Long>, 
    var addedWpsGroupIds: List<Long>?, 
    var failedWpsGroupIds: List<Long>?, 
    var addedMailAddresses: List<kotlin.String>?, 
    var taskId: Long ) {
    
    companion object
}
