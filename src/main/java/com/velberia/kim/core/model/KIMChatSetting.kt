/*
 * Holds the chat-level flags for stickied, deleted, no-disturb, at-all no-disturb and disbanded as
 * a Gson-serializable object. Two settings are equal only when all five flags match. The hash is
 * built from the same five flags, so equal settings always hash alike.
 */
package com.velberia.kim.core.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class KIMChatSetting : Serializable {
    @SerializedName("isStickied")
    var isStickied: Boolean = false

    @SerializedName("isDeleted")
    var isDeleted: Boolean = false

    /**
     * Gson reads and writes this property under the key "isNoDisturb", so the JSON key stays fixed
     * whatever the property is called.
     */
    @SerializedName("isNoDisturb")
    var isUnDisturb: Boolean = false

    @SerializedName("isAtAllNoDisturb")
    var isAtAllUnDisturb: Boolean = false

    @SerializedName("isDisband")
    var isDisband: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KIMChatSetting) return false
        return this.isStickied == other.isStickied && this.isDeleted == other.isDeleted
                && this.isUnDisturb == other.isUnDisturb && this.isAtAllUnDisturb == other.isAtAllUnDisturb
                && this.isDisband == other.isDisband
    }

    override fun hashCode(): Int {
        var result = isStickied.hashCode()
        result = 31 * result + isDeleted.hashCode()
        result = 31 * result + isUnDisturb.hashCode()
        result = 31 * result + isAtAllUnDisturb.hashCode()
        result = 31 * result + isDisband.hashCode()
        return result
    }
}
