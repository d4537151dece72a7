/*
 * Persists a single LocalAccount as Gson JSON under one preference key, through a lazily created
 * singleton. Updating serializes the account and writes it, getting reads and parses it, and
 * clearing overwrites it with an empty string.
 */
package com.sellelor.account.data

import com.sellelor.account.util.PreferenceManager
import com.sellelor.account.wrapper.logE
import com.sellelor.account.wrapper.logW
import com.google.gson.Gson

class LocalAccountServiceImpl : LocalAccountService {
    private val gson = Gson()

    override fun clearLocalAccount() {
        PreferenceManager.setString("sp_key_last_login_account", "")
    }

    override fun getLocalAccount(): LocalAccount? {
        val json = PreferenceManager.getString("sp_key_last_login_account")
        return json2Account(json)
    }

    override fun updateLocalAccount(localAccount: LocalAccount) {
        // A failed serialization stores an empty string, the same value clearLocalAccount writes.
        PreferenceManager.setString("sp_key_last_login_account", account2json(localAccount) ?: "")
    }

    private fun account2json(account: LocalAccount): String? {
        var json: String? = null
        try {
            json = gson.toJson(account)
        } catch (e: Throwable) {
            // Errors are logged and swallowed, so the caller receives null.
            logW(TAG, "account2json: $e")
        }
        return json
    }

    private fun json2Account(json: String?): LocalAccount? {
        var account: LocalAccount?
        try {
            account = gson.fromJson(json, LocalAccount::class.java)
        } catch (error: Throwable) {
            // Malformed JSON yields null rather than throwing.
            account = null
            logE(TAG, "json2Account error", error)
        }
        return account
    }

    companion object {
        private const val TAG = "LocalAccountServiceImpl"

        @Volatile
        private var instance: LocalAccountServiceImpl? = null

        /**
         * Double-checked locking: the volatile field and the second null check inside synchronized
         * create one instance when threads race.
         */
        fun getInstance(): LocalAccountServiceImpl {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = LocalAccountServiceImpl()
                    }
                }
            }
            return instance!!
        }
    }
}
