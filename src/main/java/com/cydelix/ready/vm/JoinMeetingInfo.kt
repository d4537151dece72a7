/*
 * Holds the nullable fields that JsApi reads from page-supplied JSON.
 */
package com.cydelix.ready.vm

data class JoinMeetingInfo(
        val pcode: String?,
        val name: String?,
        val jiontid: String?,
        val extType: String?
)
