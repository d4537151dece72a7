/*
 * Sealed draft event type; its one case carries changed content for a chat.
 */
package uniffi.im_foreign_trait

sealed class ImDraftEvent{
    data class Changed(
        val assumerId: String, 
        val chatId: String, 
        val content: String
    ) : ImDraftEvent() {
        companion object
    }
    

    companion object
}
