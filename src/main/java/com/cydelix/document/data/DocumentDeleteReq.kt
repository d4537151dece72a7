/*
 * Same shape as the append request: conference id, template ids, user details.
 */
package com.cydelix.document.data

data class DocumentDeleteReq(
    val conferenceId: String,
    val templateIds: List<Long>,
    val userInfo: DocumentUserInfo
)
