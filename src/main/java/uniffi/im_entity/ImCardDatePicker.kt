/*
 * Date picker element with optional action config and content, a key, an extra string and a
 * required flag.
 */
package uniffi.im_entity

/**
 * 时间选择器
 */
data class ImCardDatePicker(
    var config: ImCardActionConfig?,
    var content: ImCardActionContent?,
    var key: String,
    var extra: String,
    var required: Boolean
) {
    companion object
}
