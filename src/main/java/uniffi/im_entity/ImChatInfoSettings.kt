/*
 * Holds a chat's permission and approval settings as one mutable value, with every one of its
 * twenty fields required at construction since none has a default. As a data class it compares,
 * hashes and copies by all fields, so changing any var also changes its hash code while stored in
 * a hash-based collection.
 */
package uniffi.im_entity

/**
 * 会话的权限与审批设置
 */
data class ImChatInfoSettings (
    var membershipApproval: ImApprovalPolicy,
    var externalMembershipApproval: ImApprovalPolicy,
    var nicknamePermission: ImAllowPolicy,
    var historyMessagePermission: ImAllowPolicy,
    var moderationPermission: ImMemberScope,
    var externalMessagePrivilege: ImExternalMsgPrivilege,
    var messagePermissionSetting: ImAllowPolicy,
    var downloadPermissionSetting: ImAllowPolicy,
    var screenshotPermissionSetting: ImAllowPolicy,
    var exemptScopeSetting: ImExemptScope,
    var inviteMemberPermission: ImPermissionScope,
    var editPermission: ImPermissionScope,
    var atAllPermission: ImPermissionScope,
    var addBookmarkPermission: ImPermissionScope,
    var manageAnnouncementPermission: ImPermissionScope,
    var initiateMeetingPermission: ImPermissionScope,
    var initiateVotePermission: ImPermissionScope,
    var pinMessagePermission: ImPermissionScope,
    var urgentMessagePermission: ImPermissionScope,
    var corpModerationPermission: ImAllowPolicy,
) {
    /**
     * The empty companion object gives a named receiver on which extension functions can be
     * declared; it has no members or state of its own.
     */
    companion object
}
