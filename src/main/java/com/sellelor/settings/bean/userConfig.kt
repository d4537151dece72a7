/*
 * Identifies a user and session; settingsType defaults to an empty array.
 */
package com.sellelor.settings.bean

data class userConfig(val userId: Int, val sessionId: String?, val settingsType: Array<String> = arrayOf())
