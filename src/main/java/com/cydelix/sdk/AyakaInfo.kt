/*
 * Gson maps the "En-us" and "Zh-cn" JSON arrays to nullable IpInfo lists.
 */
package com.cydelix.sdk

import com.google.gson.annotations.SerializedName

data class AyakaInfo(

    @SerializedName("En-us") val En_Us: List<IpInfo>?,
    @SerializedName("Zh-cn") val Zh_Cn: List<IpInfo>?,
)
