/*
 * Gson model for one entry address: host, scheme, port as text, web path, an encryption flag, an
 * entry JSON key and a proxy path, all nullable and private.
 */
package com.norvavio.woa.sdk.entry

import com.google.gson.annotations.SerializedName

class EntryAddress {
    @SerializedName("host")
    private var host: String? = null

    @SerializedName("scheme")
    private var scheme: String? = null

    @SerializedName("port")
    private var port: String? = null

    @SerializedName("webpath")
    private var webpath: String? = null

    @SerializedName("encryption")
    private var encryption: Boolean? = null

    @SerializedName("entry_json_key")
    private var entryJsonKey: String? = null

    @SerializedName("proxy_path")
    private var proxyPath: String? = null
}
