/*
 * Describes a group chat by its numeric id, member count, owner, admin list, department id and
 * group type, all held in mutable fields.
 */
package uniffi.im_entity

data class ImGroupChatInfo (
    var `groupId`: kotlin.Long, 
    var `memberCount`: kotlin.Int, 
    var `owner`: kotlin.String, 
    var `admins`: List<kotlin.String>, 
    var `departmentId`: kotlin.String, 
    var `groupType`: ImGroupType
) {
    

    companion object
}
