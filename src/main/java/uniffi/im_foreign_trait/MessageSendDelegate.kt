package uniffi.im_foreign_trait

/**
 * Receives ImMessageSendDelegateEvent values from the native core; implemented in Kotlin or backed by a Rust handle.
 */
public interface MessageSendDelegate {
    fun `callback`(`event`: ImMessageSendDelegateEvent)

    companion object
}
