package uniffi.im_entity

/* 卡片文本内容 */
data class ImCardTextContent (
    /* 消息卡片内容类型 */
    var contentType: String, 
    /* 文本内容 */
    var text: String, 
    /* 文本大小 */
    var textSize: String, 
    /* 文本对齐方式 */
    var textAlign: String, 
    /* 卡片文本ICON */
    var icon: ImCardIcon?
) {
    /**
     * Empty so extensions can be declared on ImCardTextContent.Companion and called on the type.
     */
    companion object
}
