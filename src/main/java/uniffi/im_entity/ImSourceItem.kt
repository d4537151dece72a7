/*
 * One source entry: id, necessity flag and store key required; both URLs nullable.
 */
package uniffi.im_entity

data class ImSourceItem (
    var `sourceId`: kotlin.String
    , 
    var `necessary`: kotlin.Boolean
    , 
    var `storeKey`: kotlin.String
    , 
    var `localUrl`: kotlin.String?
    , 
    var `rawUrl`: kotlin.String?
    ) {
    companion object
}
