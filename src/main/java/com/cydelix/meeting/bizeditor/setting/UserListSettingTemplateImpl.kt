/*
 * Turns the attendee-list configuration in BizService.attendeeListConfig into the switches,
 * visible fields, grouping choices and in-group ordering used by the user list. Every method reads
 * that shared config again on each call and caches nothing, so results follow whatever config is
 * current. A null config, or a null property in it, falls back to defaults: most flags on, type
 * STANDARD_1, no grouping and initial-letter ordering. getGroupList reuses getDefaultGroup for the
 * CUSTOM type.
 */
package com.cydelix.meeting.bizeditor.setting

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.bizeditor.AttendListType
import com.cydelix.meeting.bizeditor.AttendeeListGroupType
import com.cydelix.meeting.bizeditor.AttendeeListOrderTypeInGroup
import com.cydelix.meeting.bizeditor.AttendeeListViewField
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.service.ConfigService
import com.cydelix.service.UserListGroupEnum
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.GNetUserTagComparator

class UserListSettingTemplateImpl : UserListSettingInterface {

    /**
     * The elvis default shows the count when no config is loaded; apply only logs and returns the
     * same Boolean.
     */
    override fun enableCount(): Boolean {
        return (BizService.attendeeListConfig?.showCount ?: true).apply {
            LogUtil.i("EditorSettingService", "enableCount $this")
        }
    }

    override fun enableInvite(): Boolean {
        return (BizService.attendeeListConfig?.showInvite ?: true).apply {
            LogUtil.i("EditorSettingService", "enableInvite $this")
        }
    }

    override fun enableRename(): Boolean {
        return (BizService.attendeeListConfig?.showRename ?: true).apply {
            LogUtil.i("EditorSettingService", "enableRename $this")
        }
    }

    override fun enableUserList(): Boolean {
        // apply runs on isHidden before the negation, so the log prints !this to match the
        // returned value; with no config the list is enabled.
        return !(BizService.attendeeListConfig?.isHidden ?: false).apply {
            LogUtil.i("EditorSettingService", "enableUserList ${!this}")
        }
    }

    /**
     * A field is hidden only when a viewFields list exists and lacks it; without config or
     * viewFields every field shows except profession, whose default is false.
     */
    override fun getUserInfoSetting(): UserInfoSetting {
        val name =
            BizService.attendeeListConfig?.viewFields?.contains(AttendeeListViewField.NAME) ?: true
        val phone =
            BizService.attendeeListConfig?.viewFields?.contains(AttendeeListViewField.PHONE) ?: true
        val email =
            BizService.attendeeListConfig?.viewFields?.contains(AttendeeListViewField.EMAIL) ?: true
        val corpName =
            BizService.attendeeListConfig?.viewFields?.contains(AttendeeListViewField.CORP_NAME)
                ?: true
        val departmentName =
            BizService.attendeeListConfig?.viewFields?.contains(AttendeeListViewField.DEPARTMENT_NAME)
                ?: true
        val profession = BizService.attendeeListConfig?.viewFields?.contains(AttendeeListViewField.PROFESSION) ?: false
        return UserInfoSetting(name, phone, email, corpName, departmentName, profession)
    }

    /**
     * STANDARD_1 and STANDARD_2 always start sorted by join time; only CUSTOM consults the
     * grouping settings.
     */
    override fun getDefaultGroup(): UserListGroupEnum {
        val type = BizService.attendeeListConfig?.type ?: AttendListType.STANDARD_1
        return when (type) {
            AttendListType.STANDARD_1 -> UserListGroupEnum.SORT_JOIN_TIME
            AttendListType.STANDARD_2 -> UserListGroupEnum.SORT_JOIN_TIME
            AttendListType.CUSTOM -> {
                // 只有明确关闭分组时才按入会时间显示
                val check = BizService.attendeeListConfig?.viewByGroup != false
                if (check) {
                    when (BizService.attendeeListConfig?.defaultGroupType
                        ?: AttendeeListGroupType.UNGROUP) {
                        AttendeeListGroupType.UNGROUP -> UserListGroupEnum.SORT_JOIN_TIME
                        AttendeeListGroupType.ORGANIZATION -> UserListGroupEnum.GROUP_DEPARTMENT
                        AttendeeListGroupType.WHITELIST -> UserListGroupEnum.GROUP_WHITELIST_GROUP
                        AttendeeListGroupType.JOIN_TAG -> UserListGroupEnum.GROUP_TAG
                        AttendeeListGroupType.INITIALS -> UserListGroupEnum.GROUP_FIRST_NAME
                        AttendeeListGroupType.WHITELIST_COMPANY -> UserListGroupEnum.GROUP_WHITELIST_COMPANY
                        AttendeeListGroupType.ROLE -> UserListGroupEnum.GROUP_ROLE
                    }
                } else UserListGroupEnum.SORT_JOIN_TIME
            }
        }
    }

    override fun getGroupList(): List<UserListGroupEnum> {
        val type = BizService.attendeeListConfig?.type ?: AttendListType.STANDARD_1
        return when (type) {
            AttendListType.STANDARD_1, AttendListType.STANDARD_2 -> mutableListOf(
                UserListGroupEnum.SORT_JOIN_TIME,
                UserListGroupEnum.GROUP_DEPARTMENT,
                UserListGroupEnum.GROUP_WHITELIST_COMPANY,
                UserListGroupEnum.GROUP_WHITELIST_GROUP,
                UserListGroupEnum.GROUP_FIRST_NAME,
                UserListGroupEnum.GROUP_TAG,
                UserListGroupEnum.SORT_NAME
            )
            AttendListType.CUSTOM -> {
                // CUSTOM offers a single choice, the configured default, so no other grouping can
                // be picked.
                mutableListOf(getDefaultGroup())
            }
        }.apply {
            forEach {
                LogUtil.i("EditorSettingService", "getGroupList $it")
            }
        }
    }

    override fun hideAudienceDivider(): Boolean {
        // Compares the raw type without the STANDARD_1 default, so a null config also yields true.
        return BizService.attendeeListConfig?.type != AttendListType.STANDARD_1
    }

    override fun getGroupComparator(): Comparator<GNetUser>? {
        return when (BizService.attendeeListConfig?.orderTypeInGroup
            ?: AttendeeListOrderTypeInGroup.INITIALS) {
            // JOINT_TIME returns no comparator; INITIALS, also the default when config is missing,
            // returns GNetUserTagComparator.
            AttendeeListOrderTypeInGroup.JOINT_TIME -> null
            AttendeeListOrderTypeInGroup.INITIALS -> GNetUserTagComparator()
        }
    }

    override fun showWholeList(): Boolean? {
        val type = BizService.attendeeListConfig?.type ?: AttendListType.STANDARD_1
        return when(type) {
            AttendListType.STANDARD_1 -> true
            // Under STANDARD_2 the whole list is shown only to the host or a joint host; the other
            // types always return true.
            AttendListType.STANDARD_2 -> {
                ConfigService.isSelfMaster() || ConfigService.isSelfJointHost()
            }
            AttendListType.CUSTOM -> true
        }
    }
}
