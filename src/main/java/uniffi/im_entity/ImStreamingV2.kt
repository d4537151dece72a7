/*
 * Mutable value record of a streaming task: its id, timeout, status, target user ids and version.
 */
package uniffi.im_entity

data class ImStreamingV2 (
    var `taskId`: kotlin.String, 
    var `timeout`: kotlin.Long, 
    var `status`: kotlin.Int, 
    var `targetUserList`: List<kotlin.Long>, 
    var `version`: kotlin.Long
) {
    companion object
}
