/*
 * Pairs a numeric tag id with a name string, and both can be reassigned.
 */
package uniffi.im_entity

data class ImEventUpdateRecentChatTagName (
    var tagId: Long, 
    var name: String
) {
    companion object
}
