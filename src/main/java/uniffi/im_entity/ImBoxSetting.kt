/*
 * Holds five mutable box flags and an integer open type as one comparable value.
 */
package uniffi.im_entity

data class ImBoxSetting (
    var deleted: kotlin.Boolean,
    var stickied: kotlin.Boolean,
    var inMsgAssistant: kotlin.Boolean,
    var robotDisable: kotlin.Boolean,
    var openType: kotlin.Int,
    var undisturbed: kotlin.Boolean
) {
    companion object
}
