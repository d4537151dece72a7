package uniffi.im_entity

/**
 * An image message: pixel size, source, store key and the optional local and thumbnail locations.
 */
data class ImageMessageBody (
    var `method`: Int,
    var `storeKey`: String,
    var `thumbnail`: String,
    var `format`: String,
    var `width`: Int,
    var `height`: Int,
    var `name`: String,
    var `size`: Long,
    var `sourceId`: String?,
    var `thumbnailId`: String?,
    var `localUrl`: String?,
    var `thumbnailUrl`: String?,
    var `rawUrl`: String?,
) {
    companion object
}
