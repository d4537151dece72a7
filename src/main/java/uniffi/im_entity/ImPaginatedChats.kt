/*
 * Pairs a list of ImChat with a separate Long total count.
 */
package uniffi.im_entity

/** 分页聊天 */
data class ImPaginatedChats (
    var chats: List<ImChat>, 
    var total: kotlin.Long) {
    
    companion object
}
