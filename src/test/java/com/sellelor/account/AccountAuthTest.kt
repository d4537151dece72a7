package com.sellelor.account

import android.app.Application
import android.os.Looper
import com.sellelor.account.api.TokenProvider
import com.sellelor.account.api.request.DeviceTokenRequest
import com.sellelor.account.listener.ResultListener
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

/** Job 2: the SDK auth looks up the auth server through CAS, refreshes an expired token and logs in; a timed-out session is renewed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["sandbox.sbase.auth"])
class AccountAuthTest {
    private val server = StandInServer(0).start()

    @After
    fun stop() = server.stop()

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
    }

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
        idleUntil { result != null }

        assertEquals(true, result?.data)
        assertEquals(7, UserManager.getAccount().userId)
        assertTrue(SellelorBaseRoutes.hasSession(UserManager.getAccount().sessionId))
        assertEquals(fresh, UserManager.getUmsToken()?.token)
        assertTrue("login" in events)

        // The session times out on the server: the next call logs in again with the kept token and is retried.
        SellelorBaseRoutes.endSessions()
        var outcome: String? = null
        UserManager.updateDeviceToken(DeviceTokenRequest("phone", "t1", null), object : ResultListener {
            override fun onSuccess() { outcome = "ok" }
            override fun onFailure(code: Int) { outcome = "failed $code" }
        })
        idleUntil { outcome != null }
        assertEquals("ok", outcome)
        assertTrue(SellelorBaseRoutes.hasSession(UserManager.getAccount().sessionId))
    }
}
