package uniffi.im_foreign_trait

import uniffi.im_entity.ImSendMessageBody
import uniffi.im_entity.FfiConverterTypeImSendMessageBody

/**
 * Sees each message before it is sent and returns the body to send.
 */
public interface MessageSendInterceptor {
    fun `onBeforeSend`(`cid`: String, `body`: ImSendMessageBody): ImSendMessageBody

    companion object
}
