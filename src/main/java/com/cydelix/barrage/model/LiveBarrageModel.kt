/*
 * Mutable record of one live barrage message: its ids, content type, room, time, sender role and
 * tag.
 */
package com.cydelix.barrage.model

import java.math.BigInteger

class LiveBarrageModel{

    /**
     * 消息id
     */
    var uuid: String? = null
    /**
     * 消息类型
     */
    var msgContentType = 1
    /**
     * 消息内容
     */
    var message: CharSequence? = null
    var roomId: Long? = null
    /**
     * BigInteger allows message ids larger than a Long, unlike roomId.
     */
    var messageId: BigInteger? = null
    /**
     * 消息时间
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
    /**
     * role角色
     */
    var role = 0
    var tag: Long? = null
    var templateRole: Long? = null
    var nickName: String? = null
    var templateRoleName: String? = null
}
