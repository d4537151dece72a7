/*
 * Applies a user-list sync message from another client: it parses the JSON into UserSyncModel and
 * drops messages sent by this user. Unless the message is forced, it also drops them when this
 * client is master or join host. Otherwise it collects the pinned and manual-sort user ids, maps
 * the sync group type to a UserListGroupEnum, and pairs them with getAllUsers() in a UserListReq.
 * That request is delivered on the main dispatcher.
 */
package com.cydelix.service.user

import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.cydelix.service.ConfigService
import com.cydelix.service.UserListGroupEnum
import com.cydelix.service.bean.UserListReq
import com.cydelix.service.bean.UserSyncModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UserService.doSyncUserList(syncList: String) {
    val us = Gson().fromJson(syncList, UserSyncModel::class.java)
    // Our own broadcast comes back to us and is ignored.
    if (us.sender.id == getMyUid()) {
        return
    }

    // force makes even a master or join host accept the list.
    if (!us.force && ConfigService.isSelfMasterOrJoinHost()) {
        LogUtil.i("UserService", "syn user return")
        return
    }
    val toplist = us.toplist
    // LinkedHashSet keeps first-seen order and drops duplicates, and non-positive ids are skipped,
    // so ids [5, 0, 5, 3] give {5, 3}.
    val topUids = LinkedHashSet<Long>()
    for (user in toplist) {
        if (user.id > 0) {
            topUids.add(user.id)
        }
    }

    val manuallist = us.manualsortlist
    val manualUids = LinkedHashSet<Long>()
    // A missing manual-sort list leaves manualUids empty.
    if (manuallist != null) {
        for (manualUser in manuallist) {
            if (manualUser.id > 0) {
                manualUids.add(manualUser.id)
            }
        }
    }

    var groupType = UserListGroupEnum.SORT_JOIN_TIME //默认按入会顺序排序
    // The meeting-tag flag overrides groupType, and a groupType matching no syncValue keeps
    // SORT_JOIN_TIME.
    if (us.isEnableMeetingTag) {
        groupType = UserListGroupEnum.GROUP_TAG
    } else {
        if (us.groupType == UserListGroupEnum.SORT_JOIN_TIME.syncValue) {
            groupType = UserListGroupEnum.SORT_JOIN_TIME
        }
        if (us.groupType == UserListGroupEnum.SORT_NAME.syncValue) {
            groupType = UserListGroupEnum.SORT_NAME
        }
        if (us.groupType == UserListGroupEnum.GROUP_TAG.syncValue) {
            groupType = UserListGroupEnum.GROUP_TAG
        }

        if (us.groupType == UserListGroupEnum.GROUP_WHITELIST_COMPANY.syncValue) {
            groupType = UserListGroupEnum.GROUP_WHITELIST_COMPANY
        }

        if (us.groupType == UserListGroupEnum.GROUP_WHITELIST_GROUP.syncValue) {
            groupType = UserListGroupEnum.GROUP_WHITELIST_GROUP
        }

        if (us.groupType == UserListGroupEnum.GROUP_FIRST_NAME.syncValue) {
            groupType = UserListGroupEnum.GROUP_FIRST_NAME
        }
        if (us.groupType == UserListGroupEnum.GROUP_DEPARTMENT.syncValue) {
            groupType = UserListGroupEnum.GROUP_DEPARTMENT
        }
        if (us.groupType == UserListGroupEnum.GROUP_ROLE.syncValue) {
            groupType = UserListGroupEnum.GROUP_ROLE
        }
    }

    val userList = getAllUsers()
    val userListReq = UserListReq(
        userList.userList,
        topUids,
        manualUids,
        groupType,
        true,
        userList.totalMemberCount,
        userList.totalCount
    )

    // Listeners are notified on the main thread.
    withContext(Dispatchers.Main) {
        notifyUserSyncListChanged(this@doSyncUserList, userListReq)
    }
}
