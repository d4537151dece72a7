/*
 * Mutable card settings: allowed operator codes, mentioned ids with a mention-all flag, string
 * key-value pairs, an optional message config, and integer codes for type, style, processing state
 * and width mode.
 */
package uniffi.im_entity

data class ImCardConfig(
    var operatorAllow: List<Int>,
    var updateSingle: Boolean,
    var uType: Int,
    var cardStyle: Int,
    var mentionIds: List<String>,
    var kv: Map<String, String>,
    var msgConfig: ImMsgConfig?,
    var mentionAll: Boolean,
    var extra: String,
    var disableAdaptive: Boolean,
    var processingState: Int,
    var widthMode: Int
) {
    companion object
}
