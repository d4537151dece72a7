/*
 * Holds Gson-mapped nullable IP entry lists for the "En-us" and "Zh-cn" JSON keys.
 */
package com.cydelix.sdk

import com.google.gson.annotations.SerializedName

data class AyakaConnectorIpList(

    @SerializedName("En-us") val en_Us: List<AyakaIpInfo>?,
    @SerializedName("Zh-cn") val zh_Cn: List<AyakaIpInfo>?
)
