/*
 * Base for media message contents: adds a name and local file paths to the shared message content.
 * Getters return an empty string when a path field holds null, and setters store an empty string
 * for null input.
 */
package com.velberia.kim.core.api.content

import com.google.gson.annotations.SerializedName

abstract class KIMCoreMediaMessageContent : KIMCoreMessageContent() {
    @JvmField
    @SerializedName("name")
    var name: String = ""

    fun getName(): String {
        return name
    }

    fun setName(value: String?) {
        name = value ?: ""
    }

    @SerializedName("localPath")
    private var localPath: String? = ""

    fun getLocalPath(): String {
        return localPath ?: ""
    }

    fun setLocalPath(value: String?) {
        localPath = value ?: ""
    }

    @SerializedName("coverLocalPath")
    private var coverLocalPath: String? = ""

    fun getCoverLocalPath(): String {
        return coverLocalPath ?: ""
    }

    fun setCoverLocalPath(value: String?) {
        coverLocalPath = value ?: ""
    }
}
