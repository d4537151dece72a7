/*
 * Pairs a custom chat type with helpdesk info, which may be null.
 */
package uniffi.im_entity

data class ImCustomChat (
    var `customType`: ImCustomChatType,
    var `helpdeskChat`: ImHelpdeskInfo?
) {
    companion object
}
