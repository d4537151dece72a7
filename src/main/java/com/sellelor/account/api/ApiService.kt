/*
 * Hands out AccountRepository and LocalAccountServiceImpl by delegating to their get() and
 * getInstance() accessors, keeping no state beyond a log tag.
 */
package com.sellelor.account.api

import com.sellelor.account.data.LocalAccountServiceImpl
import com.sellelor.account.repository.AccountRepository

object ApiService {
    private const val TAG = "[account_lib] InjectorUtil"

    fun provideAccountRepository(): AccountRepository {
        return AccountRepository.get()
    }

    fun provideLocalAccountService(): LocalAccountServiceImpl {
        return LocalAccountServiceImpl.getInstance()
    }


}
