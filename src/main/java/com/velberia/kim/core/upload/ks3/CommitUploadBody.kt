/*
 * Gson request body for committing an upload, with sid, store, bucket and key, all nullable like
 * the matching fields of Storage.
 */
package com.velberia.kim.core.upload.ks3

import com.google.gson.annotations.SerializedName

class CommitUploadBody(
    @SerializedName("sid")
    private val sid: String?,
    @SerializedName("store")
    private val store: String?,
    @SerializedName("bucket")
    private val bucket: String?,
    @SerializedName("key")
    private val key: String?
)
