/*
 * Represents one hand-raising participant, with its identity and sort order. Identity is
 * uniqueKey, built from userType plus liveId, phone number or userId. equals and hashCode use only
 * that key, so changing state or times keeps identity, while changing userId, liveId or user may
 * not. compareTo puts positive speakTime first, then higher topIndex, then VIP before non-VIP,
 * then ascending priority.
 */
package com.cydelix.meeting.handup

import com.cydelix.service.bean.GNetUser

import java.math.BigInteger

data class HandUpData(
        var userId: Long,
        var user: GNetUser? = null,
        @HandState
        var state: Int = 0,
        @UserType
        val userType: Int = 1) : Comparable<HandUpData> {

    var handUpTime: BigInteger? = null              // 举手时间
    var topIndex: Int = 0                           // 举手被置顶
    var isVip: Boolean = false
    var speakTime: BigInteger? = null               // 邀请发言

    var liveId: String? = null                      // 直播用户Id
    var askJson: String? = null                     // 直播用户举手后的提问

    companion object {

        /**
         * Type 2 keys on liveId and type 3 on phone number, so a null one yields "2:null"; other
         * types use userId, as in "1:42".
         */
        fun createUniqueKey(userType: Int, userId: Long, liveId: String? = null, phoneNumber: String? = null): String {
            return when (userType) {
                2 -> "$userType:$liveId"
                3 -> "$userType:$phoneNumber"
                else -> "$userType:$userId"
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        (other as? HandUpData) ?: return false

        return uniqueKey == other.uniqueKey
    }

    override fun hashCode(): Int {
        return uniqueKey.hashCode()
    }

    override fun toString(): String {
        return "HandUpData(userId=$userId, user=$user, state=$state, userType=$userType)"
    }

    /**
     * speakTime 不为null 发言时间排前
     * speakTime 为 null 根据topIndex 置顶排序，如果相同，则根据 （vip 身份 + hand 时间）从小到大
     */
    override fun compareTo(other: HandUpData): Int {
        // A speak time counts only when positive; null or zero falls through to the topIndex and
        // VIP rules.
        if ((speakTime?.compareTo(BigInteger("0")) ?: 0) > 0 && ((other.speakTime?.compareTo(BigInteger("0")) ?: 0) > 0)) {
            return speakTime !!.compareTo(other.speakTime !!)
        } else if ((speakTime?.compareTo(BigInteger("0")) ?: 0) > 0) {
            return -1
        } else if ((other.speakTime?.compareTo(BigInteger("0")) ?: 0) > 0) {
            return 1
        } else {
            if (topIndex > 0 || other.topIndex > 0) {
                // The arguments are reversed, so topIndex sorts in descending order: 5 comes
                // before 2, and 2 before 0.
                return other.topIndex.compareTo(topIndex)
            }

            if (isVip && other.isVip) {
                return getOrderPriority().compareTo(other.getOrderPriority())
            } else if (!isVip && !other.isVip) {
                return getOrderPriority().compareTo(other.getOrderPriority())
            } else if (isVip) {
                return -1
            }
            return 1
        }

    }

    @Suppress("NAME_SHADOWING")
    private fun getOrderPriority(): BigInteger {
        // Adds 1 for VIP to the later of handUpTime and speakTime, so a VIP with times 100 and 120
        // gives 121; with neither time the result is 0 or 1.
        var priority = if (isVip) BigInteger("1") else BigInteger("0")
        var handTime = handUpTime
        val speakTime = speakTime
        handTime = if (handTime != null && speakTime != null) {
            handTime.max(speakTime)
        } else {
            speakTime ?: handTime
        }
        return if (handTime != null) {
            priority += handTime
            priority
        } else {
            priority
        }
    }

    val uniqueKey get() = Companion.createUniqueKey(userType, userId, liveId, user?.phoneNumber)
}
