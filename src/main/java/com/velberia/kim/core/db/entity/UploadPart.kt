/*
 * Gson-mapped record of one uploaded part: its part number, its eTag and its size. Missing values
 * default to 0 or "".
 */
package com.velberia.kim.core.db.entity

import com.google.gson.annotations.SerializedName

class UploadPart(
    @SerializedName("partNumber")
    private val partNumber: Int = 0,
    @SerializedName("eTag")
    private val eTag: String = "",
    @SerializedName("size")
    private val size: Long = 0
) {

    fun getETag(): String {
        return eTag
    }

    fun getPartNumber(): Int {
        return partNumber
    }

    fun getSize(): Long {
        return size
    }

}
