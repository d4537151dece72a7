/*
 * Immutable, serializable sender identity read from JSON, holding a business uid, a type code and
 * an assumer business uid, each of which may be null.
 */
package com.velberia.kim.core.model.ws

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SenderIdentityModel(
        @SerializedName("biz_uid")
        val bizUid: String?,
        @SerializedName("type")
        val type: Int?,
        @SerializedName("assumer_biz_uid")
        val assumerBizUid: String?
) : Serializable
