/*
 * Gson body carrying one action string, serialized under the key "action".
 */
package com.velberia.kim.core.service.http.model

import com.google.gson.annotations.SerializedName

class ActionModel(
    @SerializedName("action") private val action: String
)
