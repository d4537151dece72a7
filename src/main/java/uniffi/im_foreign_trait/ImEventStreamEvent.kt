/*
 * Sealed stream event type with two cases: a full-sync request and an opaque byte payload.
 */
package uniffi.im_foreign_trait

sealed class ImEventStreamEvent{
    data class FullSyncRequired(
        val eventType: Int, 
        val assumerId: String?, 
        val chatId: String?
    ) : ImEventStreamEvent() {
        companion object
    }
    

    data class PassthroughEvent(
        val data: kotlin.ByteArray
    ) : ImEventStreamEvent() {
        companion object
    }

    companion object
}
