/*
 * Mutable value pairing a cfgKey string with an integer operateStatus, compared by value.
 */
package uniffi.im_entity

data class ImPushUserSetting(
    var `cfgKey`: String,
    var `operateStatus`: Int
) {
    companion object
}
