/*
 * Describes one reference by numeric type, icon, name and URL.
 */
package uniffi.im_entity

data class ImAiRefInfo (
    var refType: Int,
    var icon: String,
    var `name`: String,
    var url: String
) {
    companion object
}
