/*
 * Holds one group's settings, flags and create and update timestamps as mutable fields; summary
 * and unfishedTaskCount are the only nullable ones.
 */
package uniffi.calendar_entity

data class CalendarGroupInfo (
    var groupId: kotlin.Long, 
    var primary: kotlin.Boolean, 
    var summary: kotlin.String?, 
    var remark: kotlin.String, 
    var label: kotlin.Int, 
    var joinHome: kotlin.Boolean, 
    var noticeType: kotlin.Int, 
    var specialAttention: kotlin.Boolean, 
    var unfishedTaskCount: kotlin.Int?, 
    var groupType: kotlin.Int, 
    var createTime: kotlin.Long, 
    var updateTime: kotlin.Long ) {
    
    /**
     * An empty companion lets extension functions be declared on CalendarGroupInfo.Companion.
     */
    companion object
}
