/*
 * Holds two sizes, a Container and a Remote, each height and width.
 */
package com.cydelix.comment.bean

data class PageSizeBean(
    val container: Container,
    val remote: Remote
)
