/*
 * Keeps a file's id, type, convertor and status, all defaulted and Serializable.
 */
package com.cydelix.document.bean

import java.io.Serializable

data class FileInfo(
    val convertor: String? = null,
    val fileId: String? = null,
    val fileType: String? = null,
    val status: Int = 0
) : Serializable
