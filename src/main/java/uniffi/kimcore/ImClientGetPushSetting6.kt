/*
 * Lifts the completed buffer into an ImPushSettings value through the im_entity converter, which
 * takes the im_entity buffer type.
 */
package uniffi.kimcore

import uniffi.im_entity.FfiConverterTypeImPushSettings
import uniffi.im_entity.ImPushSettings

internal object ImClientGetPushSetting6 : (uniffi.im_entity.RustBuffer.ByValue) -> ImPushSettings {
    override fun invoke(it: uniffi.im_entity.RustBuffer.ByValue): ImPushSettings  {
        return FfiConverterTypeImPushSettings.lift(it)
    }
}
