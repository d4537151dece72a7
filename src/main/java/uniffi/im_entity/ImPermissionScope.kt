/*
 * Three scopes in ordinal order: UNSPECIFIED, ONLY_OWNER, then ALL_MEMBERS.
 */
package uniffi.im_entity

/** 聊天权限 */
enum class ImPermissionScope {
    
    UNSPECIFIED,
    
    ONLY_OWNER,
    
    ALL_MEMBERS;
    companion object
}
