/*
 * Three member roles; declaration order fixes each ordinal, so reordering changes ordinal-based
 * comparisons.
 */
package uniffi.im_entity

/**
 * 成员角色
 * 
 */
enum class ImMemberRole {
    
    NORMAL,
    CREATOR,
    ADMIN;

    companion object
}
