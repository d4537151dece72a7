/*
 * Two read-only nullable Int site settings, unlike the var fields in the other sections.
 */
package com.sellelor.account.api.response.config

data class SiteSetting(
    val autoRecord: Int?,
    val showContacts: Int?
)
