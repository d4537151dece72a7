/*
 * Maps role ids to localized names for cloud live events, where id 6 is labelled as a guest rather
 * than a participant. Every lookup refills the shared map from string resources, and the per-user
 * lookup ignores the user and resolves by id alone.
 */
package com.cydelix.meeting.role

import android.content.Context
import com.cydelix.meeting.bean.UserRole
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.AppResources

/**
 * 云会议直播角色控制器
 */
class LiveRoleController(val context: Context) : RoleController() {

    override fun getRoleById(id: Int): UserRole? {
        // 主持人
        val hostRole = UserRole(
            4,
            context.getString(AppResources.string.gnet_host), ""
        )
        // 主讲人
        val speakerRole = UserRole(
            5,
            context.getString(AppResources.string.gnet_main_speaker), ""
        )
        // 联席主持人
        val jointHostRole = UserRole(
            26,
            context.getString(AppResources.string.gnet_co_host), ""
        )
        // 嘉宾
        val guestRole = UserRole(
            6,
            context.getString(AppResources.string.gnet_guest), ""
        )

        // Putting the same four keys on each call overwrites the earlier entries for them instead
        // of adding new ones.
        roleMap.put(hostRole.roleId, hostRole)
        roleMap.put(speakerRole.roleId, speakerRole)
        roleMap.put(jointHostRole.roleId, jointHostRole)
        roleMap.put(guestRole.roleId, guestRole)

        // Ids other than 4, 5, 26 and 6 return null unless something else has put them in the map.
        return roleMap.get(id)
    }

    override fun getUserRoleName(id: Int, user: GNetUser): UserRole? {
        return getRoleById(id)
    }
}
