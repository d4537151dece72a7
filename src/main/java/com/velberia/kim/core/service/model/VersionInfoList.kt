/*
 * Gson-bound wrapper for an optional list of version entries read from "version_info".
 */
package com.velberia.kim.core.service.model

import com.google.gson.annotations.SerializedName

data class VersionInfoList(
    @SerializedName("version_info")
    var versions: List<VersionInfoItem>? = null
)
