/*
 * Pairs each user list sort or grouping mode with a fixed integer syncValue.
 */
package com.cydelix.service

enum class UserListGroupEnum(val syncValue: Int) {
    SORT_JOIN_TIME(0),
    GROUP_TAG(1),
    GROUP_WHITELIST_COMPANY(2),
    GROUP_WHITELIST_GROUP(3),
    GROUP_FIRST_NAME(4),
    GROUP_DEPARTMENT(5),
    GROUP_ROLE(6),
    SORT_NAME(7),
    /**
     * syncValue 9 differs from this entry's ordinal 8, so look entries up by syncValue.
     */
    GROUP_EDU(9),
}
