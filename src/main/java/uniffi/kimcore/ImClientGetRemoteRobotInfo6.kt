/*
 * Lifts an im_entity buffer, not a kimcore one, into an ImRobotInfo through the im_entity
 * converter.
 */
package uniffi.kimcore

import uniffi.im_entity.FfiConverterTypeImRobotInfo
import uniffi.im_entity.ImRobotInfo

internal object ImClientGetRemoteRobotInfo6 : (uniffi.im_entity.RustBuffer.ByValue) -> ImRobotInfo {
    override fun invoke(it: uniffi.im_entity.RustBuffer.ByValue): ImRobotInfo  {
        return FfiConverterTypeImRobotInfo.lift(it)
    }
}
