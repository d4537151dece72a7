package com.sellelor.account

import com.sellelor.account.listener.LoginStateListener
import com.sellelor.account.wrapper.IMWrapper
import com.sellelor.imlib.IMSDK
import com.sellelor.imlib.base.ContextHolder

/** UserManager's own listener, ahead of the caller's: opens the IM channel on login, ends it on logout. */
internal class InitLoginStateListener : LoginStateListener {
    // IMSDK reads its Context from ContextHolder, which IMWrapper.init sets. Made in UserManager.init on
    // the main thread: ContextHolder's handler needs a looper, which onLogin's worker thread lacks.
    init {
        if (!ContextHolder.isInit) UserManager.getContext()?.let { IMWrapper.init(it.applicationContext) }
    }

    override fun onLogin() {
        IMWrapper.loginIM()
    }

    override fun onLogout() {
        // Without ContextHolder no channel was opened, so there is nothing to end.
        if (!ContextHolder.isInit) return
        IMWrapper.releaseUCAS()
        IMSDK.logout()
    }
}
