package uniffi.im_entity

/** A voice message body, fields in the order FfiConverterTypeImVoiceMsg reads them. */
data class ImVoiceMsg (
    var storeKey: String,
    var method: Int,
    var size: Long,
    var format: String,
    var codec: String,
    var duration: Long,
    var sampleRate: Int,
    var sampleBits: Int,
    var channel: Int,
    var sourceId: String?,
    var localUrl: String?,
    var rawUrl: String?
) {
    companion object
}
