/*
 * Callbacks that a listener receives for login success, logout, account changes and requests to
 * check for logout.
 */
package cn.norvavio.moffice.main.core

interface AccountStateListener {
    fun needCheckLogout()
    fun changeAccount()
    fun logout()
    fun loginSuccess()
}
