/*
 * Mutable data class of a Long fileId and two non-null link strings.
 */
package uniffi.im_entity

public data class ImFileChatInfo (
    var `fileId`: kotlin.Long, 
    var `fileLink`: kotlin.String, 
    var `shortFileLink`: kotlin.String
) {
    public companion object
}
