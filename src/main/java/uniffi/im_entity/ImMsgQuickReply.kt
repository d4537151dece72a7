/*
 * Wraps a list of ImQuickReplyInfo entries; equality compares the whole list.
 */
package uniffi.im_entity

data class ImMsgQuickReply (
    var `data`: List<ImQuickReplyInfo>
)
{
    companion object
}
