/*
 * Serializable record of one invitee's name, phone number and user id, where userId is 0 until
 * set.
 */
package com.cydelix.sdk

import java.io.Serializable

class InvitePhoneBean : Serializable {

    /**
     * 被邀请人姓名
     */
    var name: String? = null

    /**
     * 被邀请人电话号码
     */
    var phoneNumber: String? = null

    /**
     * 被邀请人用户Id
     */
    var userId: Long = 0
}
