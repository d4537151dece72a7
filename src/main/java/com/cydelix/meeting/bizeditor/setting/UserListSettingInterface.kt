package com.cydelix.meeting.bizeditor.setting

import com.cydelix.service.UserListGroupEnum
import com.cydelix.service.bean.GNetUser

/**
 * 用户列表支持的能力
 */
interface UserListSettingInterface {
    /**
     * 人员列表
     */
    fun enableUserList(): Boolean

    /**
     * 人员列表计数
     */
    fun enableCount(): Boolean

    /**
     * 是否可邀请参会人
     */
    fun enableInvite(): Boolean

    /**
     * 是否可以修改昵称
     */
    fun enableRename(): Boolean?


    /**
     * 个人信息接口
     */
    fun getUserInfoSetting(): UserInfoSetting?

    /**
     * 默认人员分组
     */
    fun getDefaultGroup(): UserListGroupEnum

    /**
     * 人员列表默认展示的分组列表
     */
    fun getGroupList(): List<UserListGroupEnum>

    /**
     * 人员排序
     */
    fun getGroupComparator(): Comparator<GNetUser>?

    /**
     * 隐藏观众分隔线
     */
    fun hideAudienceDivider(): Boolean

    /**
     * 展示完整的人员列表（包括参会人 + 观众）
     */
    fun showWholeList(): Boolean?

}
