package uniffi.im_foreign_trait

/**
 * Receives ImAssumerChatListEvent values from the native core; implemented in Kotlin or backed by a Rust handle.
 */
public interface AssumerChatListEventListener {
    fun `callback`(`event`: ImAssumerChatListEvent)

    companion object
}
