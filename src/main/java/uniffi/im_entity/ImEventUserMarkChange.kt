/*
 * Mutable data class holding a user id, a name string and a utime value.
 */
package uniffi.im_entity

data class ImEventUserMarkChange (
    var `userId`: kotlin.Long, 
    var `name`: kotlin.String, 
    var `utime`: kotlin.Long
) {
    
}
