/*
 * Pairs an optional link, text and image with a non-null string field.
 */
package uniffi.im_entity

data class ImCardPicTextTitle (
    var link: ImHrefUrlContent?,
    var text: ImCardTextContent?,
    var img: ImCardImageContent?,
    var extra: String
) {
    companion object
}
