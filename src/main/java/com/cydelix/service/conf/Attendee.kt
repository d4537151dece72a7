/*
 * Holds one attendee's identity, contact and role values as an immutable data class; every
 * property is nullable and has no default, so each must be passed.
 */
package com.cydelix.service.conf

data class Attendee(
    val user: String?,
    val userType: Int?,
    val phoneName: String?,
    val phoneEmail: String?,
    val status: String?,
    val productStatus: Int?,
    val userProfile: Any?,
    val countryCode: String?,
    val companyName: String?,
    val orgName: String?,
    val contactId: String?,
    val mobileNumber: String?,
    val officePhone: String?,
    val cityCode: String?,
    val displayName: String?,
    val roleId: Int?,
    val extraInfo: Map<String, Any>?
)
