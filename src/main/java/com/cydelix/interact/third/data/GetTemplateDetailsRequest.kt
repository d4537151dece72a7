/*
 * Carries an integer template ID and an optional Creator for a template-details request.
 */
package com.cydelix.interact.third.data

data class GetTemplateDetailsRequest(
    val templateId: Int,
    val userInfo: Creator?
)
