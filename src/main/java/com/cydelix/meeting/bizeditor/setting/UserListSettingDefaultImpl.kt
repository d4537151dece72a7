/*
 * Default user list capabilities: list, count and invite are on, the audience divider is shown,
 * and rename, user info and whole list are left null for the caller to decide. The list starts
 * grouped by join time, offers seven grouping and sorting options, and orders users with
 * GNetUserTagComparator. It is open so that variants can override single answers.
 */
package com.cydelix.meeting.bizeditor.setting

import com.cydelix.service.UserListGroupEnum
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.GNetUserTagComparator

/**
 * 默认产品线配置
 */
open class UserListSettingDefaultImpl : UserListSettingInterface {
    override fun enableUserList(): Boolean {
        return true
    }

    override fun enableCount(): Boolean {
        return true
    }

    override fun enableInvite(): Boolean {
        return true
    }

    override fun enableRename(): Boolean? {
        return null
    }

    override fun getUserInfoSetting(): UserInfoSetting? {
        return null
    }

    override fun getDefaultGroup(): UserListGroupEnum {
        return UserListGroupEnum.SORT_JOIN_TIME
    }

    /**
     * Each call builds a fresh mutable list, so a caller that changes it does not affect later
     * calls.
     */
    override fun getGroupList(): List<UserListGroupEnum> {
        return mutableListOf(
            UserListGroupEnum.SORT_JOIN_TIME,
            UserListGroupEnum.GROUP_DEPARTMENT,
            UserListGroupEnum.GROUP_WHITELIST_COMPANY,
            UserListGroupEnum.GROUP_WHITELIST_GROUP,
            UserListGroupEnum.GROUP_FIRST_NAME,
            UserListGroupEnum.GROUP_TAG,
            UserListGroupEnum.SORT_NAME
        )
    }

    override fun getGroupComparator(): Comparator<GNetUser> = GNetUserTagComparator()

    override fun hideAudienceDivider(): Boolean {
        return false
    }

    override fun showWholeList(): Boolean? {
        return null
    }

}
