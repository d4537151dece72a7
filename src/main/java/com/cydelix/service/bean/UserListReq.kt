package com.cydelix.service.bean

import com.cydelix.service.UserListGroupEnum

//参数类
data class UserListReq(
        //自定义用户列表
        val userList: List<GNetUser>,
        //自定义置顶列表
        var topSet: LinkedHashSet<Long>,
        //手动排序集合(手动排序列表)
        var manualSortSet: LinkedHashSet<Long>,
        //自定义当前UI界面展示的成员类型
        val groupType: UserListGroupEnum,
        //自动排序：true，手动排序：false
        val autoOrder: Boolean = false,
        //成员总数(包含与会、不与会)
        val totalMemberCount: Int,
        //与会人数
        val totalCount: Long
)
