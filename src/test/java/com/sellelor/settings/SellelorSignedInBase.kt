package com.sellelor.settings

import android.app.Application
import android.os.Looper
import com.sellelor.account.QSAuth
import com.sellelor.account.SDKToken
import com.sellelor.account.UserManager
import com.sellelor.account.listener.LoginStateListener
import com.sellelor.common.domain.Domain
import com.sellelor.common.mvvm.provider.ContextProvider
import com.sellelor.common.utils.store.DataStore
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.SellelorBaseRoutes
import standin.StandInServer
import java.time.Duration

/** A signed-in sellelor SDK (user 9) whose CAS lookup names the in-process stand-in server for every service. */
abstract class SellelorSignedInBase {
    /**
     * Port 0 lets the server pick a free port, which is read back through server.port to build the
     * address.
     */
    protected val server: StandInServer = StandInServer(0).start()
    protected lateinit var app: Application
    protected val user = 9

    @Before
    fun signIn() {
        app = RuntimeEnvironment.getApplication()
        val cas = "http://127.0.0.1:${server.port}"
        ContextProvider.attachContext(app)  // as PluginProvider's start does
        // DataStore is built only if it is not built yet, since an earlier test may already have
        // built it.
        if (!DataStore.isBuilt()) DataStore.init(app).build()
        Domain.init(app, cas, cas)
        UserManager.switchEnvironment()
        UserManager.init(app, object : LoginStateListener {
            override fun onLogin() {}
            override fun onLogout() {}
        })
        QSAuth.authInfo = SDKToken(user, SellelorBaseRoutes.issueToken(user))
        var logged = false
        // auth reports through a callback, so the result is kept in a flag and polled.
        UserManager.auth { logged = it.isOk() }
        idleUntil { logged }
    }

    @After
    fun stop() = server.stop()

    protected fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        // Polls done() and advances the main looper in 50 ms steps for at most 15 s. On timeout it
        // returns quietly, and the caller's next assertion then reports the failure.
        while (!done() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
}
