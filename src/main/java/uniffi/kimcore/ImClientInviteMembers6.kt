/*
 * Lifts an im_entity buffer into an ImInviteResult using the im_entity converter rather than a
 * kimcore one.
 */
package uniffi.kimcore

import uniffi.im_entity.FfiConverterTypeImInviteResult
import uniffi.im_entity.ImInviteResult

internal object ImClientInviteMembers6 : (uniffi.im_entity.RustBuffer.ByValue) -> ImInviteResult {
    override fun invoke(it: uniffi.im_entity.RustBuffer.ByValue): ImInviteResult  {
        return FfiConverterTypeImInviteResult.lift(it)
    }
}
