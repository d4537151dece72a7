/*
 * Stores start and end positions as Long; no ordering between them is checked.
 */
package uniffi.im_entity

/** 操作blk范围 */
data class ImPosRange (
    var start: kotlin.Long, 
    var end: kotlin.Long) {
    
    companion object
}
