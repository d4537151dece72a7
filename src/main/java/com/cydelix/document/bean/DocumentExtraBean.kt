/*
 * Carries one extra value: the document type, as a string.
 */
package com.cydelix.document.bean

data class DocumentExtraBean(
    val fileType: String //文档类型
)
