/*
 * Converts the chat permission settings record to and from a byte buffer as twenty policy values
 * laid end to end, each handled by the converter for its policy type. read rebuilds the record by
 * position, allocationSize sums the sizes those converters report so a buffer can be sized ahead
 * of time, and write emits the fields in the same order. Nothing in the bytes names a field, so a
 * value is tied to its field only by its place in this order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImChatInfoSettings: FfiConverterRustBuffer<ImChatInfoSettings> {
    override fun read(buf: ByteBuffer): ImChatInfoSettings {
        // Runs of the same converter cannot be told apart by type: the two ApprovalPolicy reads,
        // the three AllowPolicy reads after the ExternalMsgPrivilege one, and the nine
        // PermissionScope reads. Moving one line within a run compiles and reads without error but
        // hands, for example, editPermission's value to inviteMemberPermission.
        return ImChatInfoSettings(
            FfiConverterTypeImApprovalPolicy.read(buf),
            FfiConverterTypeImApprovalPolicy.read(buf),
            FfiConverterTypeImAllowPolicy.read(buf),
            FfiConverterTypeImAllowPolicy.read(buf),
            FfiConverterTypeImMemberScope.read(buf),
            FfiConverterTypeImExternalMsgPrivilege.read(buf),
            FfiConverterTypeImAllowPolicy.read(buf),
            FfiConverterTypeImAllowPolicy.read(buf),
            FfiConverterTypeImAllowPolicy.read(buf),
            FfiConverterTypeImExemptScope.read(buf),
            FfiConverterTypeImPermissionScope.read(buf),
            FfiConverterTypeImPermissionScope.read(buf),
            FfiConverterTypeImPermissionScope.read(buf),
            FfiConverterTypeImPermissionScope.read(buf),
            FfiConverterTypeImPermissionScope.read(buf),
            FfiConverterTypeImPermissionScope.read(buf),
            FfiConverterTypeImPermissionScope.read(buf),
            FfiConverterTypeImPermissionScope.read(buf),
            FfiConverterTypeImPermissionScope.read(buf),
            FfiConverterTypeImAllowPolicy.read(buf),
        )
    }

    /**
     * This must list the same twenty converters as read and write. Because each term only adds a
     * size, reordering the terms here changes nothing, but dropping or doubling one leaves the
     * computed size out of step with what write emits.
     */
    override fun allocationSize(value: ImChatInfoSettings) = (
            FfiConverterTypeImApprovalPolicy.allocationSize(value.`membershipApproval`) +
            FfiConverterTypeImApprovalPolicy.allocationSize(value.`externalMembershipApproval`) +
            FfiConverterTypeImAllowPolicy.allocationSize(value.`nicknamePermission`) +
            FfiConverterTypeImAllowPolicy.allocationSize(value.`historyMessagePermission`) +
            FfiConverterTypeImMemberScope.allocationSize(value.`moderationPermission`) +
            FfiConverterTypeImExternalMsgPrivilege.allocationSize(value.`externalMessagePrivilege`) +
            FfiConverterTypeImAllowPolicy.allocationSize(value.`messagePermissionSetting`) +
            FfiConverterTypeImAllowPolicy.allocationSize(value.`downloadPermissionSetting`) +
            FfiConverterTypeImAllowPolicy.allocationSize(value.`screenshotPermissionSetting`) +
            FfiConverterTypeImExemptScope.allocationSize(value.`exemptScopeSetting`) +
            FfiConverterTypeImPermissionScope.allocationSize(value.`inviteMemberPermission`) +
            FfiConverterTypeImPermissionScope.allocationSize(value.`editPermission`) +
            FfiConverterTypeImPermissionScope.allocationSize(value.`atAllPermission`) +
            FfiConverterTypeImPermissionScope.allocationSize(value.`addBookmarkPermission`) +
            FfiConverterTypeImPermissionScope.allocationSize(value.`manageAnnouncementPermission`) +
            FfiConverterTypeImPermissionScope.allocationSize(value.`initiateMeetingPermission`) +
            FfiConverterTypeImPermissionScope.allocationSize(value.`initiateVotePermission`) +
            FfiConverterTypeImPermissionScope.allocationSize(value.`pinMessagePermission`) +
            FfiConverterTypeImPermissionScope.allocationSize(value.`urgentMessagePermission`) +
            FfiConverterTypeImAllowPolicy.allocationSize(value.`corpModerationPermission`)
    )

    override fun write(value: ImChatInfoSettings, buf: ByteBuffer) {
        FfiConverterTypeImApprovalPolicy.write(value.`membershipApproval`, buf)
        FfiConverterTypeImApprovalPolicy.write(value.`externalMembershipApproval`, buf)
        FfiConverterTypeImAllowPolicy.write(value.`nicknamePermission`, buf)
        FfiConverterTypeImAllowPolicy.write(value.`historyMessagePermission`, buf)
        FfiConverterTypeImMemberScope.write(value.`moderationPermission`, buf)
        FfiConverterTypeImExternalMsgPrivilege.write(value.`externalMessagePrivilege`, buf)
        FfiConverterTypeImAllowPolicy.write(value.`messagePermissionSetting`, buf)
        FfiConverterTypeImAllowPolicy.write(value.`downloadPermissionSetting`, buf)
        FfiConverterTypeImAllowPolicy.write(value.`screenshotPermissionSetting`, buf)
        FfiConverterTypeImExemptScope.write(value.`exemptScopeSetting`, buf)
        // The nine PermissionScope fields run from inviteMemberPermission to
        // urgentMessagePermission. read takes them back in this exact sequence, so a new field
        // added here must go into the same spot in read and allocationSize.
        FfiConverterTypeImPermissionScope.write(value.`inviteMemberPermission`, buf)
        FfiConverterTypeImPermissionScope.write(value.`editPermission`, buf)
        FfiConverterTypeImPermissionScope.write(value.`atAllPermission`, buf)
        FfiConverterTypeImPermissionScope.write(value.`addBookmarkPermission`, buf)
        FfiConverterTypeImPermissionScope.write(value.`manageAnnouncementPermission`, buf)
        FfiConverterTypeImPermissionScope.write(value.`initiateMeetingPermission`, buf)
        FfiConverterTypeImPermissionScope.write(value.`initiateVotePermission`, buf)
        FfiConverterTypeImPermissionScope.write(value.`pinMessagePermission`, buf)
        FfiConverterTypeImPermissionScope.write(value.`urgentMessagePermission`, buf)
        // corpModerationPermission comes last, after the PermissionScope run, and is an
        // AllowPolicy. read picks it up with its final AllowPolicy call, not next to
        // moderationPermission.
        FfiConverterTypeImAllowPolicy.write(value.`corpModerationPermission`, buf)
    }
}
