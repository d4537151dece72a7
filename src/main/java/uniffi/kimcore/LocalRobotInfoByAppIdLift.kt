/*
 * Decodes a kimcore result buffer into an optional ImRobotInfo through the optional ImRobotInfo
 * converter.
 */
package uniffi.kimcore

import uniffi.im_entity.ImRobotInfo

@Suppress("UNUSED_PARAMETER")
private object LocalRobotInfoByAppIdLift : (RustBuffer.ByValue) -> ImRobotInfo? {
    override fun invoke(buf: RustBuffer.ByValue): ImRobotInfo? = FfiConverterOptionalTypeImRobotInfo.lift(buf)
}
