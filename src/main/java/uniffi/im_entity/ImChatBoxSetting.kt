/*
 * Mutable data holder for two required flags: undisturbed and stickied.
 */
package uniffi.im_entity

data class ImChatBoxSetting (
    var undisturbed: Boolean,
    var stickied: Boolean
) {
    companion object
}
