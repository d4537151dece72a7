package com.sellelor.account.api.response

/**
 * 服务器返回的登录信息
 */
data class LoginInfo(

    val app_id: Int?,

    val attendee_join_url: String?,

    val cname: String?,

    /*
    过期剩余天数
     */
    val expired_days: Int?,

    /*
    是否欠费用户
     */
    val is_no_funds: Int?,

    /**
     * 最近一次踢人时间
     */
    val last_kick_time: Long?,

    /**
     * 最近一次登录时间
     */
    val last_login_time: Long?,

    /**
     * 退出登录时间
     */
    val last_logout_time: Long?,

    //产品id
    val product_id: Int?,

    val res_id: Int?,

    /**
     * 会话id
     */
    val session_id: String?,

    /**
     * token
     */
    val token: String?,

    /*
    是否是首次登录
     */
    val is_first_login: Int? = 0,

)
