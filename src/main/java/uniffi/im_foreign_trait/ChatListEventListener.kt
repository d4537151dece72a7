package uniffi.im_foreign_trait

/**
 * Receives ImChatListEvent values from the native core; implemented in Kotlin or backed by a Rust handle.
 */
public interface ChatListEventListener {
    fun `callback`(`event`: ImChatListEvent)

    companion object
}
