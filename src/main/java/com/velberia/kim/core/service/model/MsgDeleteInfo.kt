/*
 * Pairs a deletion flag with a time value; deleted is read-only through isDeleted, while time can
 * be reassigned.
 */
package com.velberia.kim.core.service.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MsgDeleteInfo(
    @SerializedName("deleted") private val deleted: Boolean,
    @JvmField @SerializedName("time") var time: Long
) : Serializable {

    fun isDeleted(): Boolean {
        return deleted
    }
}
