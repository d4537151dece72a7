/*
 * Searches meeting members by keyword and posts the result list. Members are filtered by name or
 * by letters. The list is then either limited to privileged roles or merged with live-user search
 * results and sorted by role.
 */
package com.cydelix.user.vm

import com.cydelix.service.ConfigService
import com.cydelix.service.bean.GNetUser
import com.cydelix.user.bean.MeetingUserListResult

/**
 * 获取搜索的人
 * */
internal suspend fun UserViewModel.suspendFindUserByKeyword(keyword: String) {
    // One matching character is enough to switch to name matching, for example for mixed input
    // such as "a张".
    val hasChinese = keyword.any { it.isChineseCharacter() }
    val allUsers = mUserService.getAllUsers().userList
    // 含中文时按用户名匹配，否则按拼音字母匹配
    val memberUserList = allUsers.filter {
        if (hasChinese) {
            // A null userName or letters value fails the == true test, so that user is excluded.
            it.userName?.contains(keyword, true) == true
        } else {
            it.letters?.contains(keyword, true) == true
        }
    }.toMutableList()
    // In this mode the live-user search never runs, and only members carrying one of these role
    // flags are posted.
    if (!ConfigService.isShowAllUsers()) {
        val localUserList = memberUserList.filter {
            (it.isJointHost || it.isRoleMaster || it.isMySelf || it.isRoleMainSpeaker || it.isGuest)
        }.toMutableList()
        userListSearchResult.postValue(MeetingUserListResult(localUserList, emptySet()))
        return
    }

    val resultUserList = mUserService.searchLiveUser(keyword).userList.filter {
        // Live results whose liveId already appears among the members are dropped, so a person
        // found in both lists is shown once.
        !(memberUserList.any { member -> member.liveId == it.liveId })
    }
    // 按身份降序排列
    val resultList =
        memberUserList.apply {
            addAll(resultUserList)
        }.sortedWith(
            compareByDescending<GNetUser> { it.isJointHost || it.isRoleMaster }
                .thenByDescending { it.isMySelf }
        )
    userListSearchResult.postValue(MeetingUserListResult(resultList, emptySet()))
}
