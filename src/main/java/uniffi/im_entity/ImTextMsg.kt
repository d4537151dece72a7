/*
 * Holds one text string, and equality and hashing compare only that string.
 */
package uniffi.im_entity

data class ImTextMsg (
    var `text`: kotlin.String
) {
    companion object
}
