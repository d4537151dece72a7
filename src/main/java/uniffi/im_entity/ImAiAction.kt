/*
 * Holds one titled action with an icon and its reference entries.
 */
package uniffi.im_entity

data class ImAiAction (
    var title: String,
    var refs: List<ImAiRefInfo>,
    var icon: String
) {
    companion object
}
