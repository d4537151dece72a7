package com.cydelix.service.bean

/**
 *  param:
 *      totalCount: 显示在会议号上面的全部参会人数
 *      userList: 当次推送的加入或者离开的用户信息
 *      totalMemberCount: 普通与会者参会人数
 */
data class UserListResult(var userList: List<GNetUser> = listOf(),
                          var totalCount: Long = 0,
                          var totalMemberCount: Int = 0)
