/*
 * Combines an optional link and optional image content with a required extra string.
 */
package uniffi.im_entity

data class ImCardImage (
    var `link`: ImHrefUrlContent?, 
    var `content`: ImCardImageContent?, 
    var `extra`: kotlin.String
) {
    companion object
}
