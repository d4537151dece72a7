/*
 * Chat configuration in which the default type and custom page may both be null.
 */
package uniffi.im_entity

data class ImAppChatConfig (
    var defaultChatType: String?,
    var customPageConfig: ImCustomPageConfig?
) {
    companion object
}
