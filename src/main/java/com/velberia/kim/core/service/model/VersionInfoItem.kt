/*
 * Gson model pairing a version string with a user string, both nullable and exposed only through
 * getters.
 */
package com.velberia.kim.core.service.model

import com.google.gson.annotations.SerializedName

data class VersionInfoItem(
        @SerializedName(value = "version")
        private var version: String? = null,
        @SerializedName(value = "user")
        private var user: String? = null) {

    fun getVersion(): String? {
        return version
    }

    fun getUser(): String? {
        return user
    }
}
