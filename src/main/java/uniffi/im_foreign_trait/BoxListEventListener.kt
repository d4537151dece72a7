package uniffi.im_foreign_trait


/**
 * Receives box list events from the native core.
 */
public interface BoxListEventListener {
    fun `callback`(`event`: ImBoxListEvent)

    companion object
}
