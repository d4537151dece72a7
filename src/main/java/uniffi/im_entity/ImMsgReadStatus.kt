/*
 * Mutable read-state record; nothing here ties unread or isRead to total.
 */
package uniffi.im_entity

data class ImMsgReadStatus (
    var `total`: kotlin.Int
,
    var `unread`: kotlin.Int
,
    var `isRead`: kotlin.Boolean
,
    var `mentionReadUsers`: List<kotlin.String>
)
{
    companion object
}
