/*
 * Holds the small and normal avatar strings together in one mutable value record.
 */
package uniffi.im_entity

data class ImUpdateAvatarResponse (
    var `avatarSmall`: kotlin.String, 
    var `avatarNormal`: kotlin.String
) {
    companion object
}
