/*
 * Describes one document: read-only fields hold its data, while the var fields hold local
 * selection, existence and file state.
 */
package com.cydelix.document.bean

import java.io.Serializable

data class DocumentInfo(
    val createdAt: Long = 0,
    val creator: Creator,
    val customerCode: String? = null,
    val data: String? = null,
    val id: Long = 0,
    val info: FileInfo? = null,
    val isTop: Int = 0,
    val modifyAt: Long = 0,
    val title: String? = null,
    val topAt: Int = 0,
    val type: Int = 0,
    var fileData: FileData? = null,
    var isCheck: Boolean = false,
    var isExist: Boolean = false, //文件是否存在
) : Serializable {
    fun isWedcm(): Boolean {
        // The comparison is case-sensitive, and a null info makes it false.
        if (info?.fileType.equals("wedcm")) {
            return true
        }
        return false
    }
}
