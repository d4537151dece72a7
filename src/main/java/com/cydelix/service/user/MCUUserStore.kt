/*
 * Tracks second-level MCU equipment users in two indexes: a map keyed by user ID and lists grouped
 * under the superior device ID read from each user's custom data. addOrUpdateUser is the entry
 * point: it ignores non-MCU users, inserts new ones through addMcuUser and, for known ones,
 * refreshes both indexes so list readers get the newest object. Both maps keep insertion order,
 * and clear resets them together.
 */
package com.cydelix.service.user

import com.cydelix.service.bean.GNetUser

class MCUUserStore {
    private val mcuEquipmentMap: MutableMap<Long, MutableList<GNetUser>> = LinkedHashMap()
    private val mcuUserMap: MutableMap<Long, GNetUser> = LinkedHashMap()

    fun addMcuUser(user: GNetUser) {
        val mTang = user.customStr
        val eId = mTang?.superior ?: "0"
        // A missing customStr or superior becomes 0; a non-numeric superior makes toLong throw
        // NumberFormatException.
        val superiorId = eId.toLong()

        // A superior of 0 or below stores nothing, so superior "0" leaves both maps untouched.
        if (superiorId > 0) {
            val mcuUserList = mcuEquipmentMap.getOrPut(superiorId) { mutableListOf() }
            if (!mcuUserList.contains(user)) {
                mcuUserList.add(user)
            }
            mcuUserMap[user.userId] = user // 记录所有二级设备
        }
    }

    fun addOrUpdateUser(user: GNetUser) {
        if (!user.isMcuEquipment) {
            return
        }
        if (!mcuUserMap.containsKey(user.userId)) {
            addMcuUser(user)
        } else {
            // 确保update的时候一直在存，更新参会人状态的时候必须调用，走方法get不到
            mcuUserMap[user.userId] = user

            val mTang = user.customStr
            val mTangSuperior = mTang?.superior ?: "0"
            val eId = mTangSuperior.toLong()
            if (eId > 0) { // 更新需要在一级设备用户中存一下，获取一级设备用户列表拿得到最新的
                val firstDeviceUser = mcuEquipmentMap[eId] ?: run {
                    // 在会议存在的话，更新mcu用户信息的时候，mcuEquipmentMap一定存在该用户，并且当前有用户用户列表，
                    mcuEquipmentMap[eId] = mutableListOf()
                    mcuEquipmentMap[eId]!!
                }
                // Remove then add swaps out the older entry under GNetUser equality and moves the
                // user to the end of the list.
                firstDeviceUser.remove(user)  // remove
                firstDeviceUser.add(user)
            }
        }
    }

    fun clear() {
        mcuEquipmentMap.clear()
        mcuUserMap.clear()
    }



    fun getMCUEquipmentUserList(userId: Long): MutableList<GNetUser> {
        return mcuEquipmentMap[userId] ?: mutableListOf()
    }

    fun hasMCUUser(userId: Long): Boolean {
        return mcuUserMap.contains(userId)
    }

    /**
     * True when the user's own ID keys a list, meaning it is a superior device, even if that list
     * is now empty.
     */
    fun isActualMCURoomUser(user: GNetUser): Boolean {
        return mcuEquipmentMap.containsKey(user.userId)
    }

    fun removeUser(userId: Long) {
        mcuUserMap.remove(userId)
        mcuEquipmentMap.values.forEach { userList ->
            val userA =GNetUser().also {
                it.userId = userId
            }
            userList.remove(userA)
        }
    }

}
