/*
 * Holds only content and customize-type strings, with no source item list.
 */
package uniffi.im_entity

data class ImCustomizeMsg (
    var `content`: String,
    var `customizeType`: String
) {
    companion object
}
