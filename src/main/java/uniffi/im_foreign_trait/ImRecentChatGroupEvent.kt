package uniffi.im_foreign_trait

import uniffi.im_entity.ImEventUpdateRecentChatGroup

/**
 * An update of the recent-chat groups.
 */
sealed class ImRecentChatGroupEvent {
    data class Updated(val `data`: ImEventUpdateRecentChatGroup) : ImRecentChatGroupEvent() {
        companion object
    }

    companion object
}
