/*
 * Groups meeting-room and TeamsHub-room users by the mtgType in their custom data, keeping a map
 * by user ID alongside lists for each type. addOrUpdateUser skips other users and adds unknown
 * ones. For known ones it swaps the new object into the map and into its list slot. Removal looks
 * the user up in the map first to learn which type list to edit.
 */
package com.cydelix.service.user

import com.cydelix.service.bean.GNetUser

class MTGUserStore {
    private val mtgUserMap: MutableMap<Long, GNetUser> = LinkedHashMap() // key: userId
    private val mtgMap: MutableMap<Int, MutableList<GNetUser>> = LinkedHashMap() // key: mtgType

    fun addMTGUser(user: GNetUser) {
        val mTang = user.customStr
        val mtgType = mTang?.mtgType ?: 0
        // A type of 0 or below, including missing custom data, keeps the user out of both indexes.
        if (mtgType > 0) {
            val mtgUserList = mtgMap.getOrPut(mtgType) { mutableListOf() }
            if (!mtgUserList.contains(user)) {
                mtgUserList.add(user)
            }
            mtgUserMap[user.userId] = user  // 记录所有metting用户
        }
    }

    fun addOrUpdateUser(user: GNetUser) {
        if (!(user.isMtgRoomUser || user.isTeamsHubRoomUser)) {
            return
        }
        if (!mtgUserMap.containsKey(user.userId)) {
            addMTGUser(user)
        } else {
            // 确保更新的时候一直在存，更新参会人状态的时候必须调用，走方法get不到
            mtgUserMap[user.userId] = user

            val mTang = user.customStr
            val mtgType = mTang?.mtgType ?: 0

            // 遍历通过指定函数在集合中查找元素
            val target =
                mtgMap[mtgType]?.withIndex()?.find { (k, r) -> r.userId == user.userId }
            // Replaces the entry in place to keep list order; if the type no longer matches the
            // list the user was stored in, no match is found and no list changes.
            target?.let {
                val userList = mtgMap[mtgType]
                userList?.set(target.index, user)
            }
        }
    }

    fun clear() {
        mtgMap.clear()
        mtgUserMap.clear()
    }

    /**
     * 获取当前日程所有类型的MTG+TEAMSHUB用户总数
     * @return 所有MTG/TEAMSHUB用户总数
     */
    fun getAllSize(): Int {
        // 累加所有类型的数量
        return mtgMap.values.sumOf { it.size }
    }

    fun getUser(userId: Long): GNetUser? {
        return mtgUserMap[userId]
    }

    /**
     * Returns the live list for a type, or a new empty list that is not put into the map.
     */
    fun getUserList(mtgType: Int): MutableList<GNetUser> {
        return mtgMap[mtgType] ?: mutableListOf()
    }

    fun getUserSize(mtgType: Int): Int {
        return mtgMap[mtgType]?.size ?: 0
    }

    fun removeUser(userId: Long) {
        val user = mtgUserMap.remove(userId) ?: return
        val mTang = user.customStr
        val mtgType = mTang?.mtgType ?: 0
        // Uses the type of the stored object, so the list the user was added to is the one
        // searched.
        mtgMap[mtgType]?.remove(user) ?: return
    }

}
