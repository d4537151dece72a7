/*
 * Gson model of one user; userId stays 0 and nickname empty when their keys are absent.
 */
package com.velberia.kim.core.service.http.model.code

import com.google.gson.annotations.SerializedName

/**
 * @description 用户类
 */
class User{
    @SerializedName("userid")
    var userId:Long = 0
    @SerializedName("nickname")
    private var nickname = ""
}
