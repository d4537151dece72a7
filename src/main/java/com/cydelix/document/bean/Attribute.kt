package com.cydelix.document.bean

/**
 * One document setting as the document page takes it (key and value), e.g. "watermark" to "1".
 */
data class Attribute(val key: String, val value: String)
