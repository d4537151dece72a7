/*
 * Merged-forward message: title, id list, preview list, Long start/end times and pin flag; nothing
 * here ties msgIds and msgPreviews to equal length.
 */
package uniffi.im_entity

/**
 * 合并转发 model
 * 
 */
data class ImMergeForwardMsg (
    var title: kotlin.String, 
    var msgIds: List<kotlin.String>, 
    var msgPreviews: List<ImMsgPreview>, 
    var startTime: kotlin.Long, 
    var endTime: kotlin.Long, 
    var isPin: kotlin.Boolean
) {
    companion object
}
