package uniffi.im_foreign_trait

/**
 * The session's lifecycle as the native core reports it; only a failed activation carries its error.
 */
sealed class ImSessionLifecycleEvent {
    object Activating : ImSessionLifecycleEvent()

    object Activated : ImSessionLifecycleEvent()

    data class ActivateFailed(val `error`: kotlin.String) : ImSessionLifecycleEvent() {
        companion object
    }

    object Deactivated : ImSessionLifecycleEvent()

    companion object
}
