package uniffi.im_foreign_trait

/**
 * Receives ImMessageEvent values from the native core; implemented in Kotlin or backed by a Rust handle.
 */
public interface MessageEventListener {
    fun `callback`(`event`: ImMessageEvent)

    companion object
}
