package uniffi.im_foreign_trait


/**
 * Receives push setting changes from the native core.
 */
public interface PushSettingEventListener {
    fun `callback`(`event`: ImPushSettingEvent)

    companion object
}
