/*
 * Gson response holding the last read sequence, kept as a nullable string.
 */
package com.velberia.kim.core.service.http.model

import com.google.gson.annotations.SerializedName

data class BoxReadResp (
    @SerializedName("last_read_seq") private var lastReadSeq: String? = null
)
