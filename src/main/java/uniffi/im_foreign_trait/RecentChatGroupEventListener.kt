package uniffi.im_foreign_trait


/**
 * Receives recent-chat group updates from the native core.
 */
public interface RecentChatGroupEventListener {
    fun `callback`(`event`: ImRecentChatGroupEvent)

    companion object
}
