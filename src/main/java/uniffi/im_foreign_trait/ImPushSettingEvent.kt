package uniffi.im_foreign_trait

/**
 * The push setting changed; operation says which change was made.
 */
sealed class ImPushSettingEvent {
    data class SettingUpdated(val `operation`: kotlin.Int) : ImPushSettingEvent() {
        companion object
    }

    companion object
}
