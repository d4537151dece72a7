/*
 * Holds a string tag plus an optional text and an optional image.
 */
package uniffi.im_entity

data class ImCardNoteElement (
    var tag: String,
    var text: ImCardText?,
    var img: ImCardImage?
) {
    companion object
}
