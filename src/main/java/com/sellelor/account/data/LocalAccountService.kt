/*
 * Declares saving, reading and clearing of one stored LocalAccount; reading may return null.
 */
package com.sellelor.account.data

interface LocalAccountService {
    fun updateLocalAccount(localAccount: LocalAccount)

    fun getLocalAccount(): LocalAccount?

    fun clearLocalAccount()
}
