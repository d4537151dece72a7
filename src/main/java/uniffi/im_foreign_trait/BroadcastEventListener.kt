package uniffi.im_foreign_trait

import uniffi.im_entity.ImBroadcastEvent
import uniffi.im_entity.FfiConverterTypeImBroadcastEvent

/**
 * Receives broadcast events from the native core.
 */
public interface BroadcastEventListener {
    fun `callback`(`event`: ImBroadcastEvent)

    companion object
}
