package com.cydelix.data

/**
 * @param id 用户id
 * @param role 角色
 * @param name 名字
 */
data class JoinConferenceThirdUser(
    var id: String,
    var role: Int,
    var name: String,
    var ip: String,
    var client_type: Int
)
