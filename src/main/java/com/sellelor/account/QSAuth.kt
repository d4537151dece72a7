/*
 * Process-wide holder for the current SDK token, null until assigned.
 */
package com.sellelor.account

object QSAuth {
    var authInfo: SDKToken? = null
}
