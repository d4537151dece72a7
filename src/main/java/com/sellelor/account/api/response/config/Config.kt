/*
 * Holds four nullable config sections, so each must be null-checked before use.
 */
package com.sellelor.account.api.response.config

data class Config(
    var external: External?,
    var global: Global?,
    var userproperty: UserProperty?,
    var site_settings: SiteSetting?
)
