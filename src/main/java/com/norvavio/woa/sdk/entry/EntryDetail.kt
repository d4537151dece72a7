/*
 * Gson model for an entry's details: encryption settings, a cache-control integer, name, private
 * flag and a nested EntryAddress; missing keys stay null.
 */
package com.norvavio.woa.sdk.entry

import com.google.gson.annotations.SerializedName

class EntryDetail(
    @SerializedName("encryption")
    var encryption: EncryptionConfig? = null,
    @SerializedName("cache_control")
    var cacheControl: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("is_private")
    var isPrivate: Boolean? = null,
    @SerializedName("entry_json_config")
    private var entryJsonConfig: EntryAddress? = null
)
