/*
 * Decodes the RustBuffer produced by the Complete step into an ImUpdateAvatarResponse. It uses the
 * im_entity converter, whose input type matches that buffer.
 */
package uniffi.kimcore

import uniffi.im_entity.FfiConverterTypeImUpdateAvatarResponse

@Suppress("TooGenericExceptionThrown")
internal object UpdateChatAvatarLift : kotlin.Function1<uniffi.im_entity.RustBuffer.ByValue, uniffi.im_entity.ImUpdateAvatarResponse> {
    override fun invoke(`returnValue`: uniffi.im_entity.RustBuffer.ByValue): uniffi.im_entity.ImUpdateAvatarResponse {
        return FfiConverterTypeImUpdateAvatarResponse.lift(`returnValue`)
    }
}
