package uniffi.im_foreign_trait


/**
 * Receives messages that a sync brought in.
 */
public interface MessageSyncEventListener {
    fun `callback`(`event`: ImMessageSyncEvent)

    companion object
}
