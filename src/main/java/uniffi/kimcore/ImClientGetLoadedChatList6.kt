/*
 * Decodes a completed future's buffer into a list of ImChat with the im_entity sequence converter.
 */
package uniffi.kimcore

import kotlin.jvm.functions.Function1
import uniffi.im_entity.ImChat
import uniffi.im_entity.FfiConverterSequenceTypeImChat

/**
 * @suppress
 */
internal object ImClientGetLoadedChatList6: Function1<RustBuffer.ByValue,List<ImChat>> {
    /**
     * Copies capacity, length and data pointer into im_entity's buffer type, which is the type
     * this converter takes.
     */
    override fun invoke(p1: RustBuffer.ByValue) = FfiConverterSequenceTypeImChat.lift(uniffi.im_entity.RustBuffer.ByValue().apply { capacity = p1.capacity; len = p1.len; data = p1.data })

}
