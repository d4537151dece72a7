package uniffi.im_entity

/**
 * Request to change a chat's confidential settings.
 */
data class ImChatConfidentialSettingReq (
    var `actions`: List<ImConfidentialAction>,
    var `unmonitoredMids`: ImUnmonitoredMids?,
) {
    companion object
}
