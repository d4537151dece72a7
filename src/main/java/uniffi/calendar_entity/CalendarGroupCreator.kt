/*
 * Holds a creator's two numeric ids, a nickname and a head URL string.
 */
package uniffi.calendar_entity

data class CalendarGroupCreator (
    var userId: kotlin.Long, 
    var wpsUserId: kotlin.Long, 
    var nickName: kotlin.String, 
    var headUrl: kotlin.String ) {
    
    companion object
}
