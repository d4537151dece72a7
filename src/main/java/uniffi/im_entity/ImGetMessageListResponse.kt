/*
 * Wraps a non-null message list and a hasMore flag, both compared by data-class equality.
 */
package uniffi.im_entity

data class ImGetMessageListResponse (
    var `messages`: List<ImMessage>, 
    var `hasMore`: kotlin.Boolean
) {
    

    companion object
}
