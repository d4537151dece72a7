/*
 * Member query roles: ImMemberRole's three constants plus an extra ALL placed first.
 */
package uniffi.im_entity

/**
 * 成员角色查询
 * 
 */
enum class ImMemberQueryRole {
    
    ALL,
    NORMAL,
    CREATOR,
    ADMIN;

    companion object
}
