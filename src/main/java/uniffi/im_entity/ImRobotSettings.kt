/*
 * Holds mutable chat settings: integer codes, boolean switches, a relation string and an optional
 * app chat configuration.
 */
package uniffi.im_entity

data class ImRobotSettings (
        var boxType: Int,
        var boxTypeV2: Int,
        var noticeType: Int,
        var atallNoticeType: Int,
        var unread: Int,
        var disableMsg: Int,
        var stickied: Boolean,
        var pushAppMsg: Boolean,
        var disableInput: Boolean,
        var partnerApp: Boolean,
        var externalJoinAudit: Boolean,
        var isHelpdeskChat: Boolean,
        var disableUpdateBookmark: Boolean,
        var disableChatMsg: Boolean,
        var relation: String,
        var appChatConfig: ImAppChatConfig?
        ) {
    /**
     * Empty; it exists only as a receiver that companion extension functions can attach to.
     */
    companion object
}
