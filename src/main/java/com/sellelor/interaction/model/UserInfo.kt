/*
 * Holds one user's identity, contact and room data, and decides whether a given user is the winner
 * this record describes. Equality and hashing compare only tempUserId, accId, name, userId and
 * avatar, so two records that differ in token, phone or room still count as equal. isWinner checks
 * accId first, then tempUserId, then eml against email, then m against phone, logging along the
 * way.
 */
package com.sellelor.interaction.model

import com.sellelor.common.utils.LogUtil

data class UserInfo(
    val tempUserId: String? = null, //临时用户id
    val accId: String? = null, //accId
    val token: String? = null, //token
    var name: String = "", //当前用户名称
    val userId: Long? = null, //当前用户userId
    val phone: String? = null, //当前用户电话号码
    val email: String? = null, //当前用户邮箱
    val group: String? = null,
    val avatar: String? = null, //当前用户头像
    val role: String? = null, //用户角色
    val viewerId: String? = null, //当前观众用户id
    val roomId: Long? = null, //当前房间id
    val m: String? = null,//用于匹配获奖者的电话号码
    val eml: String? = null //用于匹配获奖者的邮箱
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as UserInfo
        if (tempUserId != other.tempUserId) return false
        if (accId != other.accId) return false
        if (name != other.name) return false
        if (userId != other.userId) return false
        if (avatar != other.avatar) return false
        return true
    }

    /**
     * Hashes only the fields equals compares, so equal users hash alike. Null fields contribute 0
     * through Kotlin's nullable hashCode, so no field here throws.
     */
    override fun hashCode(): Int {
        var result = tempUserId.hashCode()
        result = 31 * result + accId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + avatar.hashCode()
        return result
    }

    /**
     * Called on the winner record with the current user. The first non-empty winner field that
     * equals the user's matching field returns true. Empty winner fields are skipped, so a missing
     * id never matches a user whose id is also missing. Example: winner accId "" and tempUserId
     * "t1", with user tempUserId "t1", gives true.
     */
    fun isWinner(userInfo: UserInfo?): Boolean { //accId, tempUserId, eml, m
        LogUtil.d("Interaction", "isWinner ===> winner = $this, self = $userInfo") //winner为获奖者 ，self为当前用户
        if (userInfo == null) return false
        LogUtil.d("Interaction", "tempUserId = $tempUserId, userInfo.tempUserId = ${userInfo.tempUserId}")
        // A null user accId can't match here, because the winner's accId has already been checked
        // to be non-empty.
        if (!accId.isNullOrEmpty() && userInfo.accId == accId) return true
        if (!tempUserId.isNullOrEmpty() && userInfo.tempUserId == tempUserId) return true
        LogUtil.d("Interaction", "eml = $eml, userInfo.email = ${userInfo.email}")
        if (!eml.isNullOrEmpty() && userInfo.email == eml) return true
        LogUtil.d("Interaction", "m = $m, userInfo.phone = ${userInfo.phone}")
        if (!m.isNullOrEmpty() && userInfo.phone == m) return true
        return false
    }

    /**
     * viewerId and roomId are left out of this text.
     */
    override fun toString(): String {
        return "UserInfo(tempUserId='$tempUserId', accid='$accId', token='$token', name='$name', " +
                "userId=$userId, phone=$phone, email=$email, group=$group, avatar=$avatar, " +
                "role='$role', m=$m, eml=$eml)"
    }


}
