package uniffi.im_foreign_trait

/**
 * Receives ImChatBoxChatListEvent values from the native core; implemented in Kotlin or backed by a Rust handle.
 */
public interface ChatBoxChatListEventListener {
    fun `callback`(`event`: ImChatBoxChatListEvent)

    companion object
}
