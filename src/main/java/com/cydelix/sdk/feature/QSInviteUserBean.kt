/*
 * Serializable, mutable holder for one invitee's identity, name, phone, call type, state and
 * picture link; every field but callType and state may be null.
 */
package com.cydelix.sdk.feature

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class QSInviteUserBean : Serializable {
    var userUniqueId: String? = null
    var userName: String? = null
    var callType: Int = 0
    var phoneNum: String? = null
    var state: Int = 0
    var wpsUserId: Long? =null
    var userPicUrl:String? =null
    /**
     * Omits callType, wpsUserId and userPicUrl, labels userUniqueId as userId, and prints unset
     * fields as null.
     */
    override fun toString(): String {
        return "QSInviteUserBean{" +
                "userId='" + userUniqueId + '\'' +
                ", userName='" + userName + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", state=" + state +
                '}'
    }
}
