package uniffi.im_foreign_trait

/**
 * Receives ImChatInfoEvent values from the native core; implemented in Kotlin or backed by a Rust handle.
 */
public interface ChatInfoEventListener {
    fun `callback`(`event`: ImChatInfoEvent)

    companion object
}
