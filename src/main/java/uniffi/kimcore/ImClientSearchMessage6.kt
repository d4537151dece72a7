/*
 * Lifts a completed RustBuffer into a list of ImMessage using the sequence converter.
 */
package uniffi.kimcore

import uniffi.im_entity.ImMessage

private object ImClientSearchMessage6 {
    operator fun invoke(it: RustBuffer.ByValue): List<ImMessage> =
        FfiConverterSequenceTypeImMessage.lift(it)
}
