/*
 * Holds a template's id, title, type, customer code, data and modification time.
 */
package com.cydelix.interact.third.data

data class TemplateDetail(
    val customerCode: String?,
    val data: String?,
    val id: Int?,
    val modifyAt: Long?,
    val title: String?,
    val type: Int?
)
