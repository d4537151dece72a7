package uniffi.im_entity

/**
 * One element of an image-text message: a tag with an optional text, image and extra.
 */
data class ImgTextElement (
    var `tag`: String,
    var `text`: ImTextMessageBody?,
    var `image`: ImageMessageBody?,
    var `extra`: String?,
) {
    companion object
}
