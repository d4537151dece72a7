/*
 * Gson-mapped encryption settings: a flag, an algorithm name, a public key and an expiry, each
 * null when its key is absent from the JSON.
 */
package com.norvavio.woa.sdk.entry

import com.google.gson.annotations.SerializedName

/**
 * 前端加密配置类
 */
class EncryptionConfig {
    @SerializedName(value = "is_encryption")
    var encryption: Boolean? = null

    @SerializedName(value = "algorithm")
    var algorithm: String? = null

    @SerializedName(value = "public_key")
    var publicKey: String? = null

    @SerializedName(value = "expires")
    var expires: String? = null
}
