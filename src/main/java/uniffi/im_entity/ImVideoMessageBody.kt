/*
 * Describes a video message: store keys for the file and its cover, size, format, codec, duration
 * and cover width and height, plus five nullable ids and URLs. Every field is mutable, and
 * equality uses all fields.
 */
package uniffi.im_entity

data class ImVideoMessageBody (
    var storeKey: kotlin.String,
    var name: kotlin.String,
    var size: kotlin.Long,
    var format: kotlin.String,
    var codec: kotlin.String,
    var duration: kotlin.Long,
    var coverStoreKey: kotlin.String,
    var coverWidth: kotlin.Int,
    var coverHeight: kotlin.Int,
    var sourceId: kotlin.String?,
    var coverId: kotlin.String?,
    var localUrl: kotlin.String?,
    var coverUrl: kotlin.String?,
    var rawUrl: kotlin.String?
) {
    
    companion object
}
