/*
 * Decodes a completed future's buffer into an ImRobotInfo, or null, with the optional converter.
 */
package uniffi.kimcore

import kotlin.jvm.functions.Function1
import uniffi.im_entity.ImRobotInfo

/**
 * @suppress
 */
internal object ImClientGetLocalRobotInfo6: Function1<RustBuffer.ByValue,ImRobotInfo?> {
    override fun invoke(p1: RustBuffer.ByValue) = FfiConverterOptionalTypeImRobotInfo.lift(p1)

}
