/*
 * Member-scope choices, with UNSPECIFIED declared first and so holding ordinal 0.
 */
package uniffi.im_entity

/**
 * 成员类型范围
 * 
 */
enum class ImMemberScope {
    
    UNSPECIFIED,
    ALL_MEMBERS,
    ONLY_OWNER,
    MODERATOR_LIST;

    companion object
}
