/*
 * Decodes a returned buffer into a list of drafts through the draft-sequence converter.
 */
package uniffi.kimcore

import uniffi.im_entity.ImDraft

internal object ImClientGetAllDraftsLift: (RustBuffer.ByValue) -> kotlin.collections.List<ImDraft> {
    override fun invoke(rbuf: RustBuffer.ByValue): kotlin.collections.List<ImDraft> = FfiConverterSequenceTypeImDraft.lift(rbuf)
}
