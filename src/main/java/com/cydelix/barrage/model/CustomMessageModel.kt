/*
 * Mutable chat message record with its ids, nickname, text, time and the sender's role.
 */
package com.cydelix.barrage.model

class CustomMessageModel{
    /**
     * 消息id
     */
    var uuid: String? = null
    /**
     * 昵称
     */
    var nickName: String? = null
    /**
     * 消息内容
     */
    var message: String? = null
    /**
     * 时间
     */
    var time: Long = 0
    /**
     * 自己的id
     */
    var toSessionId: String? = null
    /**
     * 发送者id
     */
    var fromSessionId: String? = null
    var role = 0
    /**
     * Null when no template role is set, unlike role, which defaults to 0.
     */
    var templateRole: Long? = null
    var templateRoleName: String? = null
}
