/*
 * Holds one file message's fields; every property is a mutable var, and the last three may be
 * null.
 */
package uniffi.im_entity

data class ImFileMsg (
    var `name`: kotlin.String, 
    var `storeKey`: kotlin.String, 
    var `method`: kotlin.Int, 
    var `size`: kotlin.Long, 
    var `sourceId`: kotlin.String?, 
    var `localUrl`: kotlin.String?, 
    var `rawUrl`: kotlin.String?
) {
    

    companion object
}
