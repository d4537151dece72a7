/*
 * One page of documents, where files may be null but total and page may not.
 */
package com.cydelix.document.bean

data class DocumentListInfo(
    val files: List<DocumentInfo>?,
    val total: Int,
    val page: Int
)
