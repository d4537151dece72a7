package uniffi.im_foreign_trait

/**
 * Receives ImUserMarkStreamEvent values from the native core; implemented in Kotlin or backed by a Rust handle.
 */
public interface UserMarkStreamEventListener {
    fun `callback`(`event`: ImUserMarkStreamEvent)

    companion object
}
