package com.cydelix.sdk.linkjoin

/**
 * 判断文本内容是否为一个链接
 */
fun isLink(text: String): Boolean = text.startsWith("http://", true) || text.startsWith("https://", true)
