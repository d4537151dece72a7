/*
 * Decodes a completed future's buffer into a list of ImMessage with the sequence converter.
 */
package uniffi.kimcore

import kotlin.jvm.functions.Function1
import uniffi.im_entity.ImMessage

/**
 * @suppress
 */
internal object ImClientGetLatestMessages6: Function1<RustBuffer.ByValue,List<ImMessage>> {
    override fun invoke(p1: RustBuffer.ByValue) = FfiConverterSequenceTypeImMessage.lift(p1)

}
