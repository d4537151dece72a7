/*
 * Decodes an im_entity buffer into an ImMessageReadMembersResponse, taking the im_entity buffer
 * type that GetMessageReadMembersComplete returns.
 */
package uniffi.kimcore

import uniffi.im_entity.FfiConverterTypeImMessageReadMembersResponse
import uniffi.im_entity.ImMessageReadMembersResponse

@Suppress("UNUSED_PARAMETER")
private object GetMessageReadMembersLift : (uniffi.im_entity.RustBuffer.ByValue) -> ImMessageReadMembersResponse {
    override fun invoke(buf: uniffi.im_entity.RustBuffer.ByValue) = FfiConverterTypeImMessageReadMembersResponse.lift(buf)
}
