/*
 * Gson model of a check-in result that extends CommonResult with login status, a key and user, wps
 * and company ids; companyId defaults to -1 rather than 0 when the key is absent.
 */
package com.velberia.kim.core.service.model

import com.google.gson.annotations.SerializedName

/**
 * @description 检测响应对象
 */
class CheckInResponse : CommonResult() {

    // 登录状态
    @SerializedName("is_login")
    var isLogin: Boolean = false

    @SerializedName("key")
    var key: String? = null

    // 用户 ID
    @SerializedName("userid")
    var userId: Long = 0

    // 用户信息 wps_uid
    @SerializedName("wps_uid")
    var wpsUid: Long = 0

    // 用户所属企业id
    @SerializedName("corpid")
    var companyId: Long = -1

    /**
     * Also prints the inherited result and msg; a null key is printed as the text null.
     */
    override fun toString(): String {
        return "CheckInResponse{" +
                "isLogin=" + isLogin +
                ", key='" + key + '\'' +
                ", userId=" + userId +
                ", companyId=" + companyId +
                ", result='" + result + '\'' +
                ", msg='" + msg + '\'' +
                ", wpsUid='" + wpsUid + '\''.toString() +
                '}'
    }

    /**
     * @description 请求
     */
    class Rep(@field:SerializedName("refresh") private var refresh: Boolean)
}
