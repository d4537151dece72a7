/*
 * Describes a file and its details; Serializable lets instances pass through Java serialization.
 */
package com.cydelix.document.bean

import java.io.Serializable

/**
 * Every field has a default, so FileData() builds an empty instance.
 */
data class FileData(
    val fileId: String? = null,
    val fileSize: Long = 0,
    val fileName: String? = null,
    val fileType: String? = null,
    val filePath: String? = null,
    val url: String? = null,
    val params: FileParams? = null,
    val status: Int = 0,
    val convertor: String? = null
) : Serializable
