package uniffi.im_foreign_trait

/**
 * Receives ImChatTagStreamEvent values from the native core; implemented in Kotlin or backed by a Rust handle.
 */
public interface ChatTagStreamEventListener {
    fun `callback`(`event`: ImChatTagStreamEvent)

    companion object
}
