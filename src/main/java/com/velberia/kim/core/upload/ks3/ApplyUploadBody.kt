/*
 * Gson request body for applying for an upload, with file size, content type, format and name. It
 * defaults to no control, an empty checksum with function 0, and two store names.
 */
package com.velberia.kim.core.upload.ks3

import com.google.gson.annotations.SerializedName

class ApplyUploadBody(
    @SerializedName("need_control")
    private val needControl: Boolean = false,
    @SerializedName("size")
    private val size: Long,
    @SerializedName("content_type")
    private val contentType: String,
    @SerializedName("file_format")
    private val fileFormat: String,
    @SerializedName("file_name")
    private val fileName: String,
    @SerializedName("checksum")
    private val checksum: String = "",
    @SerializedName("checksum_func")
    private val checksum_func: Int = 0,
    @SerializedName("stores")
    private val stores: MutableList<String> = mutableListOf(
        "ks3",
        "wps3"
    )
)
