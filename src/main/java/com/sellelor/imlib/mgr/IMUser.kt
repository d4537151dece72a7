package com.sellelor.imlib.mgr

/**
 * The logged-out placeholder uses 0 and empty strings, with ucasAddressIP null.
 */
data class IMUser(
    //用户id
    var userId: Int,
    //站点id
    var siteId: Int,
    //连接登陆令牌
    var token: String,
    //服务器分配用户resourceID。
    var resourceId: Int,
    //Ucas服务器地址
    var ucasAddress: String,
    //Ucas服务器IP地址
    var ucasAddressIP: String?,
    //连接登陆用户名称channel Name
    var channelName: String,
    //登陆成功后的唯一会话标识
    var loginSessionID: String
)
