package uniffi.im_entity

/**
 * An image-text message: its elements in display order.
 */
data class ImgTextMessageBody (
    var `elements`: List<ImgTextElement>,
) {
    companion object
}
