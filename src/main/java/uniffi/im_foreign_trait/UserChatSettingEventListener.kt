package uniffi.im_foreign_trait


/**
 * Receives changes of the user's chat settings from the native core.
 */
public interface UserChatSettingEventListener {
    fun `callback`(`event`: ImUserChatSettingEvent)

    companion object
}
