/*
 * Pairs an optional link and a string with a list of note elements.
 */
package uniffi.im_entity

data class ImCardNote (
    var link: ImHrefUrlContent?,
    var elements: List<ImCardNoteElement>,
    var extra: String
) {
    companion object
}
