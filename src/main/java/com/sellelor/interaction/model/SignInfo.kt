/*
 * Holds one sign-in record for a conference and replaces the data-class generated equality, hash
 * and string forms with hand-written ones that cover all fourteen constructor properties. Two
 * instances are equal only when every property matches. The hash mixes the same properties in
 * declaration order, so equals and hashCode stay consistent with each other.
 */
package com.sellelor.interaction.model

import java.util.Date

/**
 * 签到信息
 */
data class SignInfo (
    /**
     * 业务模块下发的会议id
     */
    val conferenceId: String,

    /**
     * 签到创建时间
     */
    val createDate: Date,

    /**
     * 签到发起者信息
     */
    val creator: Creator,

    /**
     * 企业编号
     */
    val customerCode: String,

    /**
     * 签到有效时长
     */
    val duration: Int,

    /**
     * 签到有效期结束时间
     */
    val endDate: Date,

    /**
     * 服务器时间
     */
    var serverTime: Long,

    /**
     * 已签到人数（实时）
     */
    val signCount: Int,

    /**
     * 签到id
     */
    val signId: Long,

    /**
     * 签到率（实时）
     */
    val signRate: Int,

    /**
     * 活动签到状态
     */
    val signState: Int,

    /**
     * 业务临时会议id
     */
    val tempConfId: String,

    /**
     * 标题
     */
    val title: String,

    /**
     * 未签到人数（实时）
     */
    val unSignCount: Int
): IInteractionData {
    /**
     * serverTime is a var and takes part in both equals and hashCode, so changing it after the
     * object is stored in a hash-based set, or used as a map key, leaves the object filed under
     * its old hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SignInfo) return false

        if (conferenceId != other.conferenceId) return false
        if (createDate != other.createDate) return false
        if (creator != other.creator) return false
        if (customerCode != other.customerCode) return false
        if (duration != other.duration) return false
        if (endDate != other.endDate) return false
        if (serverTime != other.serverTime) return false
        if (signCount != other.signCount) return false
        if (signId != other.signId) return false
        if (signRate != other.signRate) return false
        if (signState != other.signState) return false
        if (tempConfId != other.tempConfId) return false
        if (title != other.title) return false
        if (unSignCount != other.unSignCount) return false

        return true
    }

    /**
     * Folds in each property as result = 31 * result + h. Int properties feed in their raw value,
     * and Longs use Long.hashCode, which XORs the high and low 32 bits. For example, signCount 3
     * after a running value of 10 gives 313.
     */
    override fun hashCode(): Int {
        var result = conferenceId.hashCode()
        result = 31 * result + createDate.hashCode()
        result = 31 * result + creator.hashCode()
        result = 31 * result + customerCode.hashCode()
        result = 31 * result + duration
        result = 31 * result + endDate.hashCode()
        result = 31 * result + serverTime.hashCode()
        result = 31 * result + signCount
        result = 31 * result + signId.hashCode()
        result = 31 * result + signRate
        result = 31 * result + signState
        result = 31 * result + tempConfId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + unSignCount
        return result
    }

    /**
     * Strings and dates are wrapped in single quotes, while numbers and creator are not. Dates
     * print through Date.toString, so the text follows the JVM default time zone.
     */
    override fun toString(): String {
        return "SignInfo(conferenceId='$conferenceId', createDate='$createDate', creator=$creator, customerCode='$customerCode', duration=$duration, endDate='$endDate', serverTime=$serverTime, signCount=$signCount, signId=$signId, signRate=$signRate, signState=$signState, tempConfId='$tempConfId', title='$title', unSignCount=$unSignCount)"
    }

}
