/*
 * Holds a text type and its content as two mutable, non-null strings.
 */
package uniffi.im_entity

data class ImCardFallbackText (
    var `textType`: kotlin.String, 
    var `content`: kotlin.String
) {
    companion object
}
