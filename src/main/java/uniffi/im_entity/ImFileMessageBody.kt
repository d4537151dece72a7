/*
 * Mutable data class of a required name, storeKey and Long size, plus three nullable strings:
 * sourceId, localUrl and rawUrl.
 */
package uniffi.im_entity

public data class ImFileMessageBody (
    var `name`: kotlin.String, 
    var `storeKey`: kotlin.String, 
    var `size`: kotlin.Long, 
    var `sourceId`: kotlin.String?, 
    var `localUrl`: kotlin.String?, 
    var `rawUrl`: kotlin.String?
) {
    public companion object
}
