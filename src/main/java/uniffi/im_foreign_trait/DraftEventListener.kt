package uniffi.im_foreign_trait

/**
 * Receives ImDraftEvent values from the native core; implemented in Kotlin or backed by a Rust handle.
 */
public interface DraftEventListener {
    fun `callback`(`event`: ImDraftEvent)

    companion object
}
