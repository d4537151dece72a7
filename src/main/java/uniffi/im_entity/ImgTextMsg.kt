package uniffi.im_entity

/** A picture-and-text message body: its elements in order. */
data class ImgTextMsg (
    var elements: List<ImElementItem>
) {
    companion object
}
