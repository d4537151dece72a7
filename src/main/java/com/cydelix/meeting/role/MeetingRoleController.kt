/*
 * Default role-name mapping for video meetings, left open so the editor variant can override
 * specific ids. Each lookup fills the shared map with four localized roles (ids 4, 5, 26 and 6,
 * with 6 as participant) and returns the entry for the requested id, or null when none matches.
 */
package com.cydelix.meeting.role

import android.content.Context
import com.cydelix.meeting.bean.UserRole
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.AppResources

/**
 * 视频会议角色控制器
 */
open class MeetingRoleController(val context: Context) : RoleController() {
    override fun getRoleById(id: Int): UserRole? {
        //主持人
        val hostRole = UserRole(
            4,
            context.getString(AppResources.string.gnet_host),
            ""
        )
        //主讲人
        val speakerRole = UserRole(
            5,
            context.getString(AppResources.string.gnet_main_speaker),
            ""
        )
        //联席主持人
        val cohostRole = UserRole(
            26,
            context.getString(AppResources.string.gnet_co_host),
            ""
        )
        //与会者
        val attendeeRole = UserRole(
            6,
            context.getString(AppResources.string.gnet_participant),
            ""
        )
        roleMap.put(hostRole.roleId, hostRole)
        roleMap.put(speakerRole.roleId, speakerRole)
        roleMap.put(cohostRole.roleId, cohostRole)
        roleMap.put(attendeeRole.roleId, attendeeRole)

        // Because the strings are fetched again before every read, the returned names follow
        // whatever the context resolves at call time.
        return roleMap.get(id)
    }

    override fun getUserRoleName(id: Int, user: GNetUser): UserRole? {
        return getRoleById(id)
    }
}
