/*
 * Replaces the stored unjoined-user list with a server list: each WSUnjoinedUser is converted and
 * merged into DataEngine.dataHelper's store, and busData is then refilled from a copy of that
 * store. Users missing from the server list are dropped. For example, server [A, B] against stored
 * [A', C] leaves A' (given A's values) and B, and C is gone.
 */
package cn.norvavio.yun.meeting.common.bean.mapper

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnJoinUserListBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser
import cn.norvavio.yun.meeting.common.bean.server.WSUnjoinedUser
import cn.norvavio.yun.meeting.common.data.engine.DataEngine

open class MeetingUnJoinUserListDataMapper :
    NotifyDataMapper<List<WSUnjoinedUser>, MeetingUnJoinUserListBus, MutableList<MeetingUnjoinedUser>>() {

    private fun updateUnJoinedUsersFromUserListGetResponse(unJoinedUsers: List<MeetingUnjoinedUser>?) {
        // An empty or null list clears the store and skips the merge.
        if (unJoinedUsers == null || unJoinedUsers.isEmpty()) {
            DataEngine.dataHelper?.clearUnjoinedUserMap()
            return
        }
        var newArray = ArrayList<MeetingUnjoinedUser>()
        for (index in unJoinedUsers.indices) {
            val newUser = unJoinedUsers[index]
            // Uses !!, so a null dataHelper throws NullPointerException here, unlike the ?. calls
            // elsewhere in this class.
            val oldUser = DataEngine.dataHelper!!.getUnjoinedUser(newUser.uniqueId)
            if (oldUser == null) {
                newArray.add(newUser)
            } else {
                oldUser.copyProperties(newUser)
                newArray.add(oldUser)
            }
        }
        DataEngine.dataHelper?.clearAndPutUnjoinedUsersForMap(newArray)
    }

    override fun map(
        serverData: List<WSUnjoinedUser>,
        busData: MutableList<MeetingUnjoinedUser>
    ): Boolean {
        val datas = ArrayList<MeetingUnjoinedUser>(serverData.size)
        for (user in serverData) {
            val unjoinedUser = MeetingUnjoinedUser.createFromWS(user)
            datas.add(unjoinedUser)
        }
        updateUnJoinedUsersFromUserListGetResponse(datas)
        busData.clear()
        // Filled from the store rather than from datas, so busData carries copies of the merged
        // objects; with a null dataHelper, busData ends empty.
        busData.addAll(DataEngine.dataHelper?.getAllUnjoinedUsersCopy() ?: ArrayList())
        return true
    }

    override fun createBusData(): MutableList<MeetingUnjoinedUser> {
        return ArrayList<MeetingUnjoinedUser>()
    }

    override fun createNotifyData(): MeetingUnJoinUserListBus {
        return MeetingUnJoinUserListBus()
    }
}
