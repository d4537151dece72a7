/*
 * Three role-change actions on group members, carrying nothing beyond name and ordinal.
 */
package uniffi.im_entity

/**
 * 群成员角色领域相关请求参数
 * 
 * 修改群成员信息
 * 增减群助理
 * 
 */
enum class ImMemberRoleAction {
    
    SET_ADMIN,
    DEL_ADMIN,
    TRANSFER_OWNER;

    companion object
}
