/*
 * Decodes a completed future's buffer into an ImMessage, or null, with the optional converter.
 */
package uniffi.kimcore

import kotlin.jvm.functions.Function1
import uniffi.im_entity.ImMessage

/**
 * @suppress
 */
internal object ImClientGetLocalMessageByCid6: Function1<RustBuffer.ByValue,ImMessage?> {
    override fun invoke(p1: RustBuffer.ByValue) = FfiConverterOptionalTypeImMessage.lift(p1)

}
