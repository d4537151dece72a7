/*
 * Callbacks for a change of signed-in user, given as a string, and for logout.
 */
package com.sellelor.account.listener

interface AccountUpdateListener {
    fun onUserChanged(account: String)

    fun onLogout()
}
