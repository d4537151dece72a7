/*
 * Turns each incoming live user record into a fresh GNetUser, with pinyin letters and a whitelist
 * tag built from the record. Each user is stored in the service's full live-user map. When the
 * liveId is already shown, the displayed entry is replaced as well. Only the replaced displayed
 * users are reported, in one onUserListChanged call to each callback after the loop.
 */
package com.cydelix.service.user

import com.sellelor.common.utils.pinyin.PinyinUtils
import com.cydelix.messenger.LiveUserInfo
import com.cydelix.service.bean.GNetUser

internal class OnLiveUserUpdateTask(private val liveUsers: List<LiveUserInfo>, private val service: UserService) {
    fun invoke() {
        val updateList = mutableListOf<GNetUser>()
        for (liveUser in liveUsers) {
            // A new object replaces any earlier one for the same liveId, so nothing from the
            // previous GNetUser carries over.
            val user = GNetUser()
            // 设置直播门票 id
            user.liveId = liveUser.liveId
            // 设置入场顺序
            user.index = liveUser.enterTime
            // 设置成员名字
            user.userName = liveUser.userName
            // 设置成员头像
            user.imagePath = liveUser.avatar
            // 设置成员角色
            user.roles = liveUser.role.toLong()
            // 设置成员邮箱
            user.email = liveUser.email
            // 设置成员电话
            user.phoneNumber = liveUser.phone
            // 设置成员拼音
            user.letters = PinyinUtils.name2pinyin(liveUser.userName)

            val customStr = GNetUser.CustomStr()
            val whitelistTag = GNetUser.CustomStr.WhitelistTag()
            // type and group_id stay null, while the group name and contact fields are copied from
            // the record.
            whitelistTag.type = null
            whitelistTag.name = liveUser.userName
            whitelistTag.email = liveUser.email
            whitelistTag.extraInfo = liveUser.extraInfo
            whitelistTag.company = liveUser.company
            whitelistTag.group_id = null
            whitelistTag.group_name = liveUser.group
            whitelistTag.phone = liveUser.phone
            whitelistTag.countryCode = liveUser.countryCode
            customStr.whitelistTag = whitelistTag
            //模板角色id
            customStr.templateRole = liveUser.roleId.toLong()
            user.customStr = customStr
            // Weight is computed only after every field, including customStr, has been assigned.
            user.initWeight()

            // 直播中列表里已有该成员时才更新
            if (service.liveDisplayUserMap.containsKey(liveUser.liveId)) {
                service.liveDisplayUserMap[liveUser.liveId] = user
                updateList.add(user)
            }
            // Written for every record, displayed or not. If one liveId appears twice in the
            // input, the later record wins in both maps.
            service.liveUserMap[liveUser.liveId] = user
        }
        // If none of the records were already displayed, no callback fires.
        if (updateList.isNotEmpty()) {
            for (callBack in service.userServiceCallBackList) {
                callBack.onUserListChanged(updateList)
            }
        }
    }
}
