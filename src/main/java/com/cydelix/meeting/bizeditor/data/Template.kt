/*
 * Template record pairing an id, title and type with Data, all nullable.
 */
package com.cydelix.meeting.bizeditor.data

data class Template(val id: Long?,
                    val title: String?,
                    val type: Int?,
                    val data: Data?,
                    val customerCode: String?)
