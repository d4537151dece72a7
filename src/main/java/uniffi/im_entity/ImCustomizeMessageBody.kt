/*
 * Pairs content and customize-type strings with a list of source items.
 */
package uniffi.im_entity

data class ImCustomizeMessageBody (
    var `content`: String,
    var `customizeType`: String,
    var `sourceItems`: List<ImSourceItem>
) {
    companion object
}
