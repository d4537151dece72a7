package uniffi.im_foreign_trait

/**
 * Receives ImChatMemberEvent values from the native core; implemented in Kotlin or backed by a Rust handle.
 */
public interface ChatMemberEventListener {
    fun `callback`(`event`: ImChatMemberEvent)

    companion object
}
