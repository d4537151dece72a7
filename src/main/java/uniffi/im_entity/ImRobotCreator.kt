/*
 * Mutable data class holding a robot creator's numeric user id, name and avatar.
 */
package uniffi.im_entity

data class ImRobotCreator(
    var userId:Long,
    var name:String,
    var avatar:String
                    ) {
    companion object
}
