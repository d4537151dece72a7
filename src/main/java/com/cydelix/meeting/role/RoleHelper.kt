/*
 * Process-wide entry point that picks one role controller in init and resolves the host, joint
 * host, speaker and attendee titles through it. init must run before any getter, because the
 * controller is lateinit and reading it earlier throws. Calling init again replaces the controller
 * with a fresh choice.
 */
package com.cydelix.meeting.role

import com.cydelix.TangSdkApp
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.UserCustomizedRole

/**
 * 角色定制模块，专门处理用户角色自定义的，比如会议，直播，模板会议，以及用户指定和定制的角色名称显示
 */
object RoleHelper {
    private lateinit var roleController: RoleController

    /**
     * 获取主持人角色名称
     */
    fun getHostTitle(): String? {
        return roleController.getRoleById(UserCustomizedRole.ROLE_HOST.toInt())?.roleName
    }

    /**
     * 获取指定用户的联席主持人名称，此处用于点播创作者角色
     */
    fun getJointHostRoleName(user: GNetUser): String? {
        // This goes through the per-user path, so the editor controller can return the user's
        // template role name instead of the id mapping.
        return roleController.getUserRoleName(
            UserCustomizedRole.ROLE_JOINT_HOST.toInt(),
            user
        )?.roleName
    }

    /**
     * 获取联席主持人角色名称
     */
    /** Property form of getJointHostTitle() for callers that read it as a property. */
    val jointHostTitle: String?
        @JvmName("jointHostTitleValue") get() = getJointHostTitle()

    /**
     * The jointHostTitle property delegates here; its getter is renamed with JvmName so both
     * members can exist without a JVM signature clash.
     */
    fun getJointHostTitle(): String? {
        return roleController.getRoleById(UserCustomizedRole.ROLE_JOINT_HOST.toInt())?.roleName
    }

    /**
     * 获取主讲人角色名称
     */
    fun getMainSpeakerTitle(): String? {
        return roleController.getRoleById(UserCustomizedRole.ROLE_SPEAKER.toInt())?.roleName
    }

    /**
     * 获取与会者角色名称
     */
    fun getParticipantTitle(): String? {
        return roleController.getRoleById(UserCustomizedRole.ROLE_ATTENDEE.toInt())?.roleName
    }

    fun init() {
        val context = TangSdkApp.appContext
        // The editor check comes first, so it wins even when the session is also a cloud live
        // event.
        roleController = when {
            //点播编辑器，可以替换角色名称
            BizService.isEnabled() -> BizEditorRoleController(
                context,
                BizService.hostRoleName,
                BizService.jointHostRoleName
            )
            //直播的角色处理
            ConfigService.isLiveFromCloudEvent() -> LiveRoleController(context)
            else -> MeetingRoleController(context)
        }
    }
}
