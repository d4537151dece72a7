/*
 * Mutable data holder of two integers and three strings, compared by value.
 */
package uniffi.im_entity

data class ImCardTextarea (
    var `size`: kotlin.Int,
    var `name`: kotlin.String,
    var `placeholder`: kotlin.String,
    var `textareaType`: kotlin.Int,
    var `prompt`: kotlin.String
) {
    companion object
}
