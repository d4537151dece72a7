/*
 * Custom interaction payload in which every field is nullable and destUsers defaults to null.
 */
package com.sellelor.interaction.model

data class InteractionCustomContent(
    val iteractid: String?,
    val data: String?,//   String  (自定义内容)
    val destUsers: MutableList<UserInfo>? = null,
    val iconTips: String?
)
