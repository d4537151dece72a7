/*
 * Bundles one page of chats with a next sequence and more-pages flag.
 */
package uniffi.im_entity

data class ImChatListPage (
    var `chats`: List<ImChat>, 
    var `nextSeq`: Long, 
    var `hasMore`: Boolean
) {
    companion object
}
