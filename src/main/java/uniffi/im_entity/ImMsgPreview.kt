/*
 * Mutable record of one message's preview, with data-class equality and copy.
 */
package uniffi.im_entity

data class ImMsgPreview (
    var `msgId`: kotlin.String
,
    var `sender`: kotlin.String
,
    var `name`: kotlin.String
,
    var `contentPreviews`: kotlin.String
,
    var `ctime`: kotlin.Long
)
{
    companion object
}
