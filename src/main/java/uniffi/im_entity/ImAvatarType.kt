/*
 * Lists four avatar kinds; UNSPECIFIED comes first, so its ordinal is zero.
 */
package uniffi.im_entity

enum class ImAvatarType {
    UNSPECIFIED
    , DEFAULT_AVATAR
    , CUSTOM
    , APPLICATION
    ;
    companion object
}
