/*
 * Identifies an app chat by nothing but its string app ID.
 */
package uniffi.im_entity

data class ImAppChatInfo (
    var appId: String
) {
    companion object
}
