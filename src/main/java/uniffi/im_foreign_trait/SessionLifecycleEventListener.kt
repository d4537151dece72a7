package uniffi.im_foreign_trait


/**
 * Receives the session's lifecycle events from the native core.
 */
public interface SessionLifecycleEventListener {
    fun `callback`(`event`: ImSessionLifecycleEvent)

    companion object
}
