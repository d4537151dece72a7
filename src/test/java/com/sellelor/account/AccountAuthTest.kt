package com.sellelor.account

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sellelor.account.api.TokenProvider
import com.sellelor.account.api.request.DeviceTokenRequest
import com.sellelor.account.api.response.ResponseData
import com.sellelor.account.constants.LoginCommand
import com.sellelor.account.listener.LoginStateListener
import com.sellelor.account.listener.ResultListener
import com.sellelor.common.domain.Domain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.SellelorBaseRoutes
import standin.StandInServer

/** The SDK auth looks up the auth server through CAS, refreshes an expired token and logs in; a timed-out session is renewed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["sandbox.sbase.auth"])
class AccountAuthTest {
    /**
     * Port 0 lets the OS pick a free port; JUnit builds a new instance for each test, so each test
     * gets its own server, which stop() closes after the test.
     */
    private val server = StandInServer(0).start()
    /**
     * Filled by the LoginStateListener in call order; the second test asserts the exact sequence.
     */
    private val events = mutableListOf<String>()

    @After
    fun stop() = server.stop()

    /**
     * Each pass advances the main looper's clock by 20 ms and runs what falls due, for up to 10 s
     * of wall time; on timeout it simply returns, so the caller's assertion on a null result is
     * what fails.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
    }

    /** The app's CAS address, the SDK's start, then the SDK auth with [token] of user 7. */
    private fun auth(token: String, provider: TokenProvider?): ResponseData<Boolean>? {
        val app = RuntimeEnvironment.getApplication()
        val cas = "http://127.0.0.1:${server.port}"
        Domain.init(app, cas, cas)
        UserManager.switchEnvironment()
        UserManager.init(app, object : LoginStateListener {
            override fun onLogin() { events += "login" }
            override fun onLogout() { events += "logout" }
        })
        // May be null: without a provider an expired token cannot be replaced, which the logout
        // test relies on.
        UserManager.tokenProvider = provider
        QSAuth.authInfo = SDKToken(7, token)
        var result: ResponseData<Boolean>? = null
        // The result comes back through the callback; it stays null until then, so null is
        // returned if no answer arrives within 10 s.
        UserManager.auth { result = it }
        idleUntil { result != null }
        return result
    }

    /**
     * Gives "ok", "failed <code>" from the listener, or null if neither callback ran in time.
     */
    private fun updateDeviceToken(): String? {
        var outcome: String? = null
        UserManager.updateDeviceToken(DeviceTokenRequest("phone", "t1", null), object : ResultListener {
            override fun onSuccess() { outcome = "ok" }
            override fun onFailure(code: Int) { outcome = "failed $code" }
        })
        idleUntil { outcome != null }
        return outcome
    }

    @Test
    fun authRefreshesAnExpiredTokenAndLogsIn() {
        // The first token is expired on the server before use, so auth can only succeed through
        // the provider handing back the fresh token of the same user.
        val old = SellelorBaseRoutes.issueToken(7).also { SellelorBaseRoutes.expireToken(it) }
        val fresh = SellelorBaseRoutes.issueToken(7)
        val result = auth(old, object : TokenProvider {
            // Keeps the user id from the token it is given and swaps in only the token string.
            override fun refreshToken(umsToken: UmsToken) = SDKToken(umsToken.umsUserId, fresh).toUmsToken()
        })

        assertEquals(true, result?.data)
        assertEquals(7, UserManager.getAccount().userId)
        // The session id the account now holds must exist on the server, not just be set locally.
        assertTrue(SellelorBaseRoutes.hasSession(UserManager.getAccount().sessionId))
        assertEquals(fresh, UserManager.getUmsToken()?.token)
        assertTrue("login" in events)

        // The session times out on the server: the next call logs in again with the kept token and is retried.
        SellelorBaseRoutes.endSessions()
        // endSessions drops the session but the fresh token stays valid, so the call still
        // succeeds, and the next check sees a new live session.
        assertEquals("ok", updateDeviceToken())
        assertTrue(SellelorBaseRoutes.hasSession(UserManager.getAccount().sessionId))
    }

    @Test
    fun sessionThatCannotBeRenewedLogsOut() {
        val token = SellelorBaseRoutes.issueToken(7)
        // The token is valid, so no provider is needed for this first auth.
        assertEquals(true, auth(token, null)?.data)
        val commands = mutableListOf<Any?>()
        // Registered only after auth, so it sees only logout broadcasts sent from here on; the
        // command travels as a serializable extra.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                commands += intent.getSerializableExtra("com.sellelor.account.extra_login_command")
            }
        }, IntentFilter("com.sellelor.account.action_logout"))

        // Session and token both lapse, and no token provider is set: the re-login fails and the user is logged out.
        SellelorBaseRoutes.expireToken(token)
        SellelorBaseRoutes.endSessions()
        // The failure code the listener reports once renewal fails.
        assertEquals("failed 10101", updateDeviceToken())
        idleUntil { commands.isNotEmpty() }
        // Exactly one logout broadcast, carrying TOKEN_EXPIRED.
        assertEquals(listOf(LoginCommand.TOKEN_EXPIRED), commands)
        assertFalse(UserManager.getAccount().isLogined())
        // One login from auth and one logout; the failed renewal adds no second login.
        assertEquals(listOf("login", "logout"), events)
    }
}
