/*
 * Callbacks for login and logout; onConnectedStatus has an empty default, so implementers may skip
 * it.
 */
package com.sellelor.account.listener

interface LoginStateListener {
    fun onLogin()

    fun onLogout()

    fun onConnectedStatus(state: Int) {}
}
