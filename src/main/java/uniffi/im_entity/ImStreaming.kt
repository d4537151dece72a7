/*
 * Streaming task state: id, timeout, integer status and targeted user ids, all non-null.
 */
package uniffi.im_entity

data class ImStreaming (
    var `taskId`: kotlin.String
    , 
    var `timeout`: kotlin.Long
    , 
    var `status`: kotlin.Int
    , 
    var `targetUserList`: List<kotlin.Long>
    ) {
    companion object
}
