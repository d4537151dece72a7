package uniffi.im_foreign_trait

/**
 * Receives ImEventStreamEvent values from the native core; implemented in Kotlin or backed by a Rust handle.
 */
public interface EventStreamEventListener {
    fun `callback`(`event`: ImEventStreamEvent)

    companion object
}
