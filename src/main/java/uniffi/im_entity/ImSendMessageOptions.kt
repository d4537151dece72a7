/*
 * Bundles message-send settings into one mutable value; every field is nullable, so any setting
 * may be omitted.
 */
package uniffi.im_entity

data class ImSendMessageOptions(
    var sendMode: ImSendMode?,
    var retryCount: UInt?,
    var extra: String?,
    var msgConfig: ImMsgConfig?,
    var pushConfig: ImPushConfig?,
    var notices: List<ImNotice>?,
    var aiExtAttrs: ImExtAttrs?,
    var enableBeforeSend: Boolean?,
    var interceptorTimeoutMs: UInt?
) {
    companion object
}
