/*
 * Gson model of a login result whose session may be null.
 */
package com.velberia.kim.core.service.http.model.code

import com.google.gson.annotations.SerializedName

data class LoginInfo (@SerializedName("result")private var result: String,
                      @SerializedName("session")var session: Session?)
