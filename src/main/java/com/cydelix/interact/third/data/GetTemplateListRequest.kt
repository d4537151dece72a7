/*
 * Carries an optional conference ID, template type and Creator for a template-list request; each
 * may be null.
 */
package com.cydelix.interact.third.data

data class GetTemplateListRequest(
    val conferenceId: String?,
    val templateType: Int?,
    val userInfo: Creator?
)
