package com.cydelix.service.bean

/**
 * 会议中使用的与会人员类
 * */
data class UserInfo(
        val id: String?, // 成员id
        val customerId: String?, // 账户id
        val customerName: String?, // 成员名称
        val customerMobile: String?, // 成员手机号码
        val corpName: String?, // 公司名称
        val countryCode: String?, // 国家编码
        val areaCode: String?, // 区号
        val extNum: String?, // 分机号
        val showNumber: String?, // 展示号码
        val status: Int?, // 成员状态
        val faildReason: String?, // 失败原因
        val partyId: String?, // 分会场id
        val sortStatus: String?, // 排序状态 字母 sortNum 会议中更新
        val createTime: Long?, // 加入时间
        val attendeeType: String?, // 会议角色
        val role: Int?, // 会议角色
        val roleName: String?, // 角色2
        val joinType: String?, // 加入方式
        val deviceType: String?, // 设备类型
        val position: String?, // 职位
        val email: String?, // 邮箱
        val sortNum: Int?, // 排序number 会议中更新
        val accid: String?, // 网易id
        val viewerId: String?, // 会议中id
        val name: String? // 与会人昵称
)
