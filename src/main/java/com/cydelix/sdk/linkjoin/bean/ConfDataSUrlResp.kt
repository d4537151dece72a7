package com.cydelix.sdk.linkjoin.bean

/**
 * Nullable fields may be missing from the response. The rest are declared non-null. As a data
 * class, equals, hashCode and copy cover every field.
 */
data class ConfDataSUrlResp(
    val userId: Long,
    val pcode: String,//主讲人pin
    val billingCode: String,//主讲人计费码
    val bridgeName: String,//会议接入号
    val deployment: Int,//会议类型，二进制表示
    val name: String,//用户名
    val email: String,//邮箱
    val conferenceId: String?,//会议conferenceId
    val conferenceTitle: String?,//会议conferenceTitle
    val form: String,//参会平台
    val siteId: String,//子站点
    val version: String,//版本号
    val hostUserId: String,//主持人的userid
    val siteUrl: String,//请求sUrl的地址
    val target: Int,//跳转到哪个页面
    val targetLink: String?,
    val jointid: String?,
    val skipLiveCheck: Int?,// 是否需要跳过流媒体检测

    val extType: Int?,// [非必须]扩展目标类型

    val extName: String?,// [非必须]扩展目标名称

    val tipCode: Int?// [非必须]扩展目标tipCode

)
