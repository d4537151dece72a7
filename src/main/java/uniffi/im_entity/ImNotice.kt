/*
 * Holds a notice type, an all-users flag and a list of user ids, all mutable.
 */
package uniffi.im_entity

/** 推送通知 */
data class ImNotice (
    var noticeType: kotlin.String, 
    var isAll: kotlin.Boolean, 
    var userIds: List<kotlin.String>) {
    
    companion object
}
