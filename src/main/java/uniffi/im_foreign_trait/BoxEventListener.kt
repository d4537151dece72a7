package uniffi.im_foreign_trait

/**
 * Receives ImBoxEvent values from the native core; implemented in Kotlin or backed by a Rust handle.
 */
public interface BoxEventListener {
    fun `callback`(`event`: ImBoxEvent)

    companion object
}
