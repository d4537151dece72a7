package uniffi.im_entity

/** An image message body, fields in the order FfiConverterTypeImageMsg reads them. */
data class ImageMsg (
    var storeKey: String,
    var thumbnail: String,
    var method: Int,
    var size: Long,
    var format: String,
    var width: Int,
    var height: Int,
    var name: String,
    var sourceId: String?,
    var thumbnailId: String?,
    var localUrl: String?,
    var thumbnailUrl: String?,
    var rawUrl: String?
) {
    companion object
}
