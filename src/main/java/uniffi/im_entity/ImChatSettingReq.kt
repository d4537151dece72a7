/*
 * Chat setting request; both the name and the setting action may be null.
 */
package uniffi.im_entity

data class ImChatSettingReq(
    var name: String?,
    var setting: ImChatSettingAction?
) {
    companion object
}
