/*
 * Builds typed meeting configs for one role from a template, with each create method reading one
 * section of that role's entry. Every per-role method finds the role through findConfRoleByRoleId
 * and returns null when the template, the role or its section is absent. The enums' fromValue
 * functions convert raw codes, and codes they reject are dropped from lists or left null.
 * createRoleInfoConfigs instead covers every role in the template, and createMiscConfig returns
 * fixed values. The methods share only the constructor values and need no call order.
 */
package com.cydelix.meeting.bizeditor

import com.cydelix.meeting.bizeditor.data.AttendeeListConfig
import com.cydelix.meeting.bizeditor.data.AudioVideoConfig
import com.cydelix.meeting.bizeditor.data.ExtraConfig
import com.cydelix.meeting.bizeditor.data.HandsUpConfig
import com.cydelix.meeting.bizeditor.data.MiscConfig
import com.cydelix.meeting.bizeditor.data.RoleInfoConfig
import com.cydelix.meeting.bizeditor.data.ShareConfig
import com.cydelix.meeting.bizeditor.data.Template

/**
 * 配置构建器
 * roleId 角色id 可以为空
 * template 模板 可以为空
 */
internal class ConfigCreator(private val roleId: Long?, private val template: Template?) {

    fun createAudioVideoConfig(): AudioVideoConfig? {
        // A null roleId still searches, and it matches only a role whose roleId is also null.
        val audioVideo = template?.findConfRoleByRoleId(roleId)?.audioVideo ?: return null
        //入会音频方式
        var audioTypes: MutableList<AudioType>? = null
        // The list exists only when audioType is present, so an absent field gives null. Codes
        // that AudioType.fromValue rejects are skipped, so a list of only unknown codes gives an
        // empty list rather than null.
        audioVideo.audio?.audioType?.let { audioType ->
            audioTypes = ArrayList<AudioType>()
            audioType.forEach {
                val value = it.toInt()
                AudioType.fromValue(value)?.let { type -> audioTypes?.add(type) }
            }
        }

        //进会视频开关
        val videoOpen = audioVideo.video?.isOpen

        //可选视频比例档位
        var videoRatios: MutableList<VideoRatio>? = null
        // Ratios follow the same rule: null when absent, with unknown codes skipped.
        audioVideo.video?.ratio?.let { ratios ->
            videoRatios = ArrayList<VideoRatio>()
            ratios.forEach {
                val value = it.toInt()
                VideoRatio.fromValue(value)?.let { ratio -> videoRatios?.add(ratio) }
            }
        }

        //显示视频预览
        val showPreview = audioVideo.video?.showPreview

        //入会摄像头显示模式
        val videoConferenceMode =
            VideoConferenceMode.fromValue(audioVideo.video?.videoConferenceMode)

        //入会静音
        val joinMute = audioVideo.audio?.joinMute

        //解除静音
        val relieveMute = audioVideo.audio?.relieveMute

        //视频控制
        val videoControl = VideoControlType.fromValue(audioVideo.video?.videoControl)

        return AudioVideoConfig(
            audioTypes,
            videoOpen,
            videoRatios,
            videoConferenceMode,
            showPreview,
            joinMute,
            relieveMute,
            videoControl
        )
    }

    fun createAttendeeListConfig(): AttendeeListConfig? {
        val attendeeListRule =
            template?.findConfRoleByRoleId(roleId)?.attendeeListRule ?: return null

        // 分组显示 -- 分组
        val viewByGroup = attendeeListRule.viewRule?.viewByGroup
        val groupTypes = viewByGroup?.types
        var attendeeListGroupTypes: MutableList<AttendeeListGroupType>? = null
        var groupUserDefaultType: AttendeeListGroupType? = null
        // Group types are built only when the group view and its type list both exist; otherwise
        // the list and the default both stay null.
        if (attendeeListRule.viewRule != null && viewByGroup != null && groupTypes != null) {
            attendeeListGroupTypes = ArrayList()
            groupTypes.forEach {
                val type = AttendeeListGroupType.fromValue(it.type)
                // The first entry marked default sets the default. If that entry's type maps to
                // null, the slot stays empty and a later default entry can still fill it.
                if (groupUserDefaultType == null && it.isDefault == true) {
                    groupUserDefaultType = type
                }
                type?.let { t -> attendeeListGroupTypes.add(t) }
            }
        }

        // 人员列表类型
        var attendListType = AttendListType.fromValue(attendeeListRule.attendListType)
        return AttendeeListConfig(
            attendListType,
            attendeeListRule.isHidden,

            // 人员列表 — 排序
            attendeeListRule.viewRule?.viewByGroup?.isShow,//分组显示
            attendeeListGroupTypes,//可选分组类型
            groupUserDefaultType,//默认分组类型
            AttendeeListOrderTypeInGroup.fromValue(attendeeListRule.viewRule?.viewByGroup?.orderTypeInGroup),//分组内排序属性
            attendeeListRule.viewRule?.viewField?.let { fields -> mutableListOf<AttendeeListViewField>().apply { fields.forEach { s -> AttendeeListViewField.fromValue(s)?.let { add(it) } } } },//显示字段

            attendeeListRule.viewRule?.viewCountRule?.isShow,//人员统计
            attendeeListRule.rename?.isShow,//重命名
            attendeeListRule.invite?.isShow//邀请
        )
    }

    fun createExtraConfig(): ExtraConfig? {
        val confRole = template?.findConfRoleByRoleId(roleId) ?: return null
        val comments = confRole.comments
        val canComments =
            comments?.canComments == 1 && comments.commentsOption == CommentsOption.ENABLED.value
        // Flags that use ?.equals stay null when the field is missing and are true only for 1, or
        // only for 0 in meetingChatPermissions. changeVoice and shadowUserOpen use == 1 and become
        // false instead.
        return ExtraConfig(
            confRole.canEndMeeting,
            confRole.canMuteAll?.equals(1),
            if (comments == null) null else canComments,
            confRole.isSynchronized,
            confRole.enableRecord?.equals(1),
            confRole.canOpenMeetingLive?.equals(1),
            confRole.canInviteSpeak?.equals(1),
            confRole.canMeetingChat?.equals(1),
            confRole.meetingChatPermissions?.equals(0),
            confRole.cloudDoc?.equals(1),
            confRole.cloudDocCanUpload?.equals(1),
            confRole.cloudDocCanShare?.equals(1),
            confRole.canManageWaitingRoom?.equals(1),
            confRole.changeVoice == 1,
            confRole.shadowUserOpen == 1
        )
    }

    fun createShareConfig(): ShareConfig? {
        val share = template?.findConfRoleByRoleId(roleId)?.share ?: return null
        return ShareConfig(
            share.canShare,
            ShareOption.fromValue(share.shareOption),
            share.canUseMultipleScreen
        )
    }

    fun createRoleInfoConfigs(): MutableList<RoleInfoConfig>? {
        // Returns null when the template has no role list. Otherwise every role yields one entry
        // in source order, with no roleId filter, so an empty role list gives an empty result.
        return template?.data?.confRoles?.run {
            val list: MutableList<RoleInfoConfig> = ArrayList(10)
            forEach { role ->
                val roleSet = role.roleSet
                val roleInfoConfig = RoleInfoConfig(
                    role.roleId,
                    role.roleName ?: "",
                    ConfRoleType.fromValue(role.managerType) ?: ConfRoleType.NORMAL,
                    roleSet?.joinconfway,
                    role?.shadowUserOpen == 1
                )
                list.add(roleInfoConfig)
            }
            list
        }
    }

    fun createHandsUpConfig(): HandsUpConfig? {
        // Returns null when the role has no hands-up section; otherwise both flags pass through
        // unchanged.
        val handsup = template?.findConfRoleByRoleId(roleId)?.handsup ?: return null
        return HandsUpConfig(handsup.allowHandFun, handsup.allowViewHandsUp)
    }

    /**
     * 创建杂项配置
     */
    fun createMiscConfig(): MiscConfig {
        // Ignores roleId and template and never returns null.
        return MiscConfig(
            canChangeRole = false, meetingViewFields = listOf(
                MeetingInfoViewField.TITLE,
                MeetingInfoViewField.TIME
            )
        )
    }
}
