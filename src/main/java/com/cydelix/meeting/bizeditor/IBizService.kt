/*
 * Contract for template-driven meeting settings: the current user's role, the host and co-host
 * role names, lookups from role id to name or type, and per-feature configs. Some configs can be
 * fetched by role id as well as for the current role. Extensions reads hostRoleName,
 * jointHostRoleName and isEnabled through BizService.
 */
package com.cydelix.meeting.bizeditor

import com.cydelix.meeting.bizeditor.data.AbilitiesConfig
import com.cydelix.meeting.bizeditor.data.AttendeeListConfig
import com.cydelix.meeting.bizeditor.data.AudioVideoConfig
import com.cydelix.meeting.bizeditor.data.ConfRulesConfig
import com.cydelix.meeting.bizeditor.data.ExtraConfig
import com.cydelix.meeting.bizeditor.data.HandsUpConfig
import com.cydelix.meeting.bizeditor.data.LayoutInfo
import com.cydelix.meeting.bizeditor.data.MiscConfig
import com.cydelix.meeting.bizeditor.data.RoleInfoConfig
import com.cydelix.meeting.bizeditor.data.ShareConfig

/**
 *  模板服务接口
 */
interface IBizService {
    /**
     * Each of the current user's role properties may be null, so callers must handle a missing
     * value.
     */
    val myRoleId: Long?

    val myRoleName: String?

    val myRoleType: ConfRoleType?

    val hostRoleName: String?

    val jointHostRoleName: String?

    val jointHostRoleId: Long?

    val jointHostRoleList: List<RoleInfoConfig>

    /**
     * Unlike jointHostRoleList, this list is nullable.
     */
    val roleInfoConfigs: List<RoleInfoConfig>?

    val myRoleInfoConfigs: RoleInfoConfig?

    val attendeeListConfig: AttendeeListConfig?

    val defaultLayout: LayoutInfo?

    val handsUpConfig: HandsUpConfig?

    /**
     * 音视频控制配置
     */
    val audioVideoConfig: AudioVideoConfig?

    /**
     * 获取指定角色{@code roleId}对应的音视频控制配置
     */
    fun getAudioVideoConfigByRoleId(roleId: Long): AudioVideoConfig?

    /**
     * 会控权限配置
     */
    val abilitiesConfig: AbilitiesConfig?

    /**
     * 共享相关配置
     */
    val shareConfig: ShareConfig?

    /**
     * 其他配置
     */
    val extraConfig: ExtraConfig?

    /**
     * 获取指定角色{@code roleId}对应的其他配置
     */
    fun getExtraConfigByRoleId(roleId: Long): ExtraConfig?

    /**
     * 会议规则配置
     */
    val confRulesConfig: ConfRulesConfig?

    /**
     * 角色变更时需要切换的数据
     */
    fun changeRole(destRoleType: ConfRoleType): Long

    /**
     * 角色变更时需要切换的数据
     */
    fun changeMyTemplateRole(roleId: Long): Long

    /**
     * 杂项配置
     */
    val miscConfig: MiscConfig

    /**
     * 指定角色类型{@code roleType}是否在模板中被使用。
     */
    fun hasRoleInTemplate(roleType: ConfRoleType): Boolean

    /**
     * 根据指定的角色Id返回角色名称： roleId -> roleName
     */
    fun getRoleNameByRoleId(roleId: Long): String?

    /**
     * 根据指定的角色Id返回角色的类型： roleId -> roleType
     */
    fun getRoleTypeByRoleId(roleId: Long): ConfRoleType?

    val normalRoleId: Long?

    fun isEnabled(): Boolean
}
