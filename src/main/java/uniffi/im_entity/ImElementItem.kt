/*
 * Mutable value holder pairing a tag string with an optional text message, an optional image
 * message and an extra string.
 */
package uniffi.im_entity

data class ImElementItem (
    var tag: String, 
    var textMsg: ImTextMsg?, 
    var imgMsg: ImageMsg?, 
    var extra: String
) {
    companion object
}
