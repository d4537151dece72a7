/*
 * Gson-mapped location of a service. UrlAddress in ServiceCatalog copies it, replacing a null
 * scheme or host with an empty string and a null port with 0.
 */
package com.norvavio.woa.sdk.entry

import com.google.gson.annotations.SerializedName

/**
 * 服务的地点配置类
 */
class ServiceAddress {
    @SerializedName(value = "path")
    var path: String? = null

    @SerializedName(value = "host")
    var host: String? = null

    @SerializedName(value = "scheme")
    var scheme: String? = null

    @SerializedName(value = "insecure")
    var insecure: Boolean? = null

    @SerializedName(value = "port")
    var port: Int? = null

    @SerializedName(value = "encryption")
    var encryption: Boolean? = null
}
