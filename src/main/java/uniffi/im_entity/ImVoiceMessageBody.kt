/*
 * Mutable data record for a voice message: store key, size, format, codec, duration, sample rate
 * and bits, channel, optional source id and URLs.
 */
package uniffi.im_entity

data class ImVoiceMessageBody (
    var storeKey: String,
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
