package uniffi.im_foreign_trait

/**
 * Receives ImChatPropEvent values from the native core; implemented in Kotlin or backed by a Rust handle.
 */
public interface ChatPropEventListener {
    fun `callback`(`event`: ImChatPropEvent)

    companion object
}
