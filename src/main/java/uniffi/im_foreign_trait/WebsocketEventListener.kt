package uniffi.im_foreign_trait

/**
 * Receives ImWebsocketEvent values from the native core; implemented in Kotlin or backed by a Rust handle.
 */
public interface WebsocketEventListener {
    fun `callback`(`event`: ImWebsocketEvent)

    companion object
}
