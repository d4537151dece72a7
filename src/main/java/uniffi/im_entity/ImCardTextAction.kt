/*
 * Pairs optional card text with an optional card action, plus a tracking string.
 */
package uniffi.im_entity

/* 消息卡片文本面板 */
data class ImCardTextAction (
    /* 卡片文字 */
    var text: ImCardText?, 
    /* 卡片操作 */
    var action: ImCardActionElement?, 
    /* 业务埋点字段 */
    var extra: String
) {
    companion object
}
