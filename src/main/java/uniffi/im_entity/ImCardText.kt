/*
 * Card text record with optional content, one link, links looked up by name, a tracking string and
 * a row limit.
 */
package uniffi.im_entity

/* 消息卡片文本 */
data class ImCardText (
    /* 卡片文本内容 */
    var content: ImCardTextContent?, 
    /* 支持设置域名等链接 */
    var link: ImHrefUrlContent?, 
    /* 支持设置多链接，按名字对应链接 */
    var href: Map<String, ImHrefUrlContent>, 
    /* 业务埋点字段 */
    var extra: String, 
    /* 限制文本显示行数 */
    var limitRows: Int
) {
    companion object
}
