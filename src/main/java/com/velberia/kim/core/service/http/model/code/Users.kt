/*
 * Gson wrapper for a users array that stays empty when the key is missing.
 */
package com.velberia.kim.core.service.http.model.code

import com.google.gson.annotations.SerializedName

/**
 * @description 用户集合
 */
class Users  {
    @SerializedName("users")
    var users: Array<User> = emptyArray()
}
