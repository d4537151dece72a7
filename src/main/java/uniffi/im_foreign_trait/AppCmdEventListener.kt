package uniffi.im_foreign_trait

import uniffi.im_entity.ImAppCmdEvent
import uniffi.im_entity.FfiConverterTypeImAppCmdEvent

/**
 * Receives app command events from the native core.
 */
public interface AppCmdEventListener {
    fun `callback`(`event`: ImAppCmdEvent)

    companion object
}
