/*
 * Wraps an ImCardVideoContent that may be null, alongside one string.
 */
package uniffi.im_entity

data class ImCardVideo (
    var `content`: ImCardVideoContent?,
    var `extra`: kotlin.String
) {
    companion object
}
