/*
 * Pairs one numeric tag id with a list of chat id strings.
 */
package uniffi.im_entity

data class ImEventTagBatchMarkChat (
    var tagId: Long, 
    var chatIds: List<String>
) {
    companion object
}
