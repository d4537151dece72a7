package uniffi.im_foreign_trait

import uniffi.im_entity.ImEventUserChatSettingChanged

/**
 * A change of the user's chat settings.
 */
sealed class ImUserChatSettingEvent {
    data class Changed(val `data`: ImEventUserChatSettingChanged) : ImUserChatSettingEvent() {
        companion object
    }

    companion object
}
