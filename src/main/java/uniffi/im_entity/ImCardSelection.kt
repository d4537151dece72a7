/*
 * Holds one card dropdown's key, prompt content, config, initial options, tracking string and
 * required flag as mutable, value-compared data.
 */
package uniffi.im_entity

/* 下拉选择 */
data class ImCardSelection (
    /* 提示文本 */
    var content: ImCardActionContent?, 
    /* 下拉框key */
    var key: String, 
    /* 下拉框配置 */
    var config: ImCardActionConfig?, 
    /* 下拉项初始化选项 */
    var options: List<ImCardSelectionOption>, 
    /* 业务埋点字段 */
    var extra: String, 
    /* 是否必填 */
    var required: Boolean
) {
    companion object
}
