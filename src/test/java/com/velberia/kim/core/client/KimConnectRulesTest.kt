package com.velberia.kim.core.client

import android.app.Application
import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCore
import com.velberia.kim.core.api.callback.IResultCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

/** The socket's auth rule that KIM messaging rests on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["sandbox.im.rules"])
class KimConnectRulesTest : KimJobBase() {

    /** A token the server did not issue: the socket is closed as unauthorised and connect fails with the server's reason. */
    @Test
    fun aTokenTheServerDidNotIssueIsRefused() {
        val answer = CopyOnWriteArrayList<Any>()
        KIMCore.instance().connectWithToken("v1" + "0".repeat(40) + "u3", object : IResultCallback<Boolean> {
            override fun onSuccess(value: Boolean) { answer += value }
            override fun onError(errorCode: ErrorCode) { answer += errorCode.code }
        })
        await { answer.isNotEmpty() }
        assertEquals(listOf<Any>("CloseTokenInvalid"), answer)
        assertEquals(listOf("0".repeat(40)), socket.refused)
        assertFalse(socket.authed("u3"))
    }
}
