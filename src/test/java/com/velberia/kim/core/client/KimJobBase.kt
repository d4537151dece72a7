package com.velberia.kim.core.client

import android.app.Application
import android.os.Looper
import com.velberia.kim.core.KIMCoreInitProvider
import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCore
import com.velberia.kim.core.api.callback.IResultCallback
import com.norvavio.woa.sdk.entry.EntryConfig
import com.norvavio.woa.sdk.entry.WpsServiceEntry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.KimRoutes
import standin.StandInServer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The KIM jobs start behind the signature check: the app is a private deployment whose gateway
 * (the stand-in server) names the KIM HTTP service (woa) and the KIM socket (kim); the KIM core
 * is started as its provider starts it and connected with a token the server issued.
 */
abstract class KimJobBase {
    protected lateinit var app: Application
    protected lateinit var server: StandInServer
    protected lateinit var socket: KimRoutes.Socket

    @Before
    fun privateDeploymentWithKim() {
        app = RuntimeEnvironment.getApplication()
        server = StandInServer(0).start()
        socket = KimRoutes.Socket().begin()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0"
        WpsServiceEntry.init(app, EntryConfig(true, "http://127.0.0.1:${server.port}/drive/wps-private-entry.json", false))
        var ready = false
        WpsServiceEntry.runOnMainThread { ready = true }
        await { ready }
        Robolectric.setupContentProvider(KIMCoreInitProvider::class.java)
        KIMCore.instance().init("kim-app")
    }

    @After
    fun stopServers() {
        socket.end()
        server.stop()
    }

    /** Connects the KIM core as the user (a token from the server) and waits for the answer. */
    protected fun connect(bizUid: String) {
        val connected = CopyOnWriteArrayList<Any>()
        KIMCore.instance().connectWithToken(KimRoutes.issueToken(bizUid), object : IResultCallback<Boolean> {
            override fun onSuccess(value: Boolean) { connected += value }
            override fun onError(errorCode: ErrorCode) { connected += errorCode }
        })
        await { connected.isNotEmpty() }
        assertEquals(listOf<Any>(true), connected)
    }

    protected fun await(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }
}
