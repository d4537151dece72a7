/*
 * Mutable data class holding a user id, an action string and a utime value.
 */
package uniffi.im_entity

data class ImEventUserChatSettingChanged (
    var `userId`: kotlin.Long, 
    var `action`: kotlin.String, 
    var `utime`: kotlin.Long
) {
    
}
