package com.sellelor.account

import com.sellelor.account.listener.LoginStateListener
import com.sellelor.account.wrapper.IMWrapper
import com.sellelor.imlib.IMSDK

/** UserManager's own listener, ahead of the caller's: opens the IM channel on login, ends it on logout. */
internal class InitLoginStateListener : LoginStateListener {
    override fun onLogin() = IMWrapper.loginIM()

    override fun onLogout() {
        IMWrapper.releaseUCAS()
        IMSDK.logout()
    }
}
