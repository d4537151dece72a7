package com.sellelor.account

import android.app.Application
import android.os.Looper
import com.sellelor.account.api.TokenProvider
import com.sellelor.account.api.response.ResponseData
import com.sellelor.account.listener.LoginStateListener
import com.sellelor.common.domain.Domain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.SellelorBaseRoutes
import standin.StandInServer

/** Job 2: the SDK auth looks up the auth server through CAS, refreshes an expired token and logs in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["sandbox.sbase"])
class AccountAuthTest {
    private val server = StandInServer(0).start()

    @After
    fun stop() = server.stop()

    @Test
    fun authRefreshesAnExpiredTokenAndLogsIn() {
        val app = RuntimeEnvironment.getApplication()
        val cas = "http://127.0.0.1:${server.port}"
        Domain.init(app, cas, cas)          // the app's CAS address, then the SDK picks it up
        UserManager.switchEnvironment()
        val events = mutableListOf<String>()
        UserManager.init(app, object : LoginStateListener {
            override fun onLogin() { events += "login" }
            override fun onLogout() { events += "logout" }
        })
        val old = SellelorBaseRoutes.issueToken(7).also { SellelorBaseRoutes.expireToken(it) }
        val fresh = SellelorBaseRoutes.issueToken(7)
        UserManager.provideNewToken(object : TokenProvider {
            override fun refreshToken(umsToken: UmsToken) = SDKToken(umsToken.umsUserId, fresh).toUmsToken()
        })
        QSAuth.authInfo = SDKToken(7, old)

        var result: ResponseData<Boolean>? = null
        UserManager.auth { result = it }
        val end = System.currentTimeMillis() + 10000
        while (result == null && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))

        assertEquals(true, result?.data)
        assertEquals(7, UserManager.getAccount().userId)
        assertTrue(SellelorBaseRoutes.hasSession(UserManager.getAccount().sessionId))
        assertEquals(fresh, UserManager.getUmsToken()?.token)
        assertTrue("login" in events)
    }
}
