/*
 * Mutable data record for a video message: video and cover store keys, size, format, codec,
 * duration, cover dimensions, name, and optional ids and URLs.
 */
package uniffi.im_entity

data class ImVideoMsg (
    var storeKey: String,
    var method: Int,
    var size: Long,
    var format: String,
    var codec: String,
    var duration: Long,
    var coverStoreKey: String,
    var coverWidth: Int,
    var coverHeight: Int,
    var name: String,
    var sourceId: String?,
    var coverId: String?,
    var localUrl: String?,
    var coverUrl: String?,
    var rawUrl: String?
) {
    companion object
}
