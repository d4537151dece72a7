/*
 * Pairs each filter choice with an integer filterType, which here equals its ordinal.
 */
package com.cydelix.service

enum class UserListToGroupFilter(val filterType: Int) {
    ADD_ONLY_SELF(0),
    ADD_ALL_SPECIAL(1),
    ADD_NONE(2),
}
