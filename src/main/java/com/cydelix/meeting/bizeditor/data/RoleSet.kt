/*
 * Carries only a nullable joinconfway code and no other role settings.
 */
package com.cydelix.meeting.bizeditor.data

data class RoleSet(val joinconfway: Int?)
