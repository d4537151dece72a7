/*
 * Wraps a single text string as a mutable message body that compares by value.
 */
package uniffi.im_entity

data class ImTextMessageBody (
    var `text`: kotlin.String
) {
    companion object
}
