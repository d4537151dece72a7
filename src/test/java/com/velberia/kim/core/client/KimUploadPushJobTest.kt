/*
 * Checks three paths of the KIM core after a socket connect. First, an upload's returned store key
 * must map in KimRoutes.STORED to the file's byte count. Second, a push token delivered to
 * PushMessageReceiver as an Intent extra must show up as JSON fields in KimRoutes.PUSH_INFO.
 * Third, launching KIMCoreBridgeActivity must hand its Intent to a registered push listener. The
 * upload and token steps are asynchronous and use await. The tap is asserted straight after
 * setup(), which runs the activity's lifecycle within that call.
 */
package com.velberia.kim.core.client

import android.app.Application
import android.content.Intent
import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCore
import com.velberia.kim.core.api.callback.IMediaUploadCallback
import com.velberia.kim.core.push.KIMCoreBridgeActivity
import com.velberia.kim.core.push.KIMCorePushController
import com.velberia.kim.core.push.KIMCorePushEventListener
import com.velberia.kim.core.push.KIMCorePushType
import com.velberia.kim.core.push.PushMessageReceiver
import com.norvavio.woa.sdk.push.BasePushReceiver
import com.norvavio.woa.sdk.push.PushMessage
import com.norvavio.woa.sdk.push.PushToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.KimRoutes
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * KIM media upload and push: a file goes up through the upload job (apply, then the file
 * to the store unit) and its store key comes back; a push token the push receiver gets is reported
 * to the server; a tapped notification reaches the push listeners through the bridge screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["sandbox.im.upload"])
class KimUploadPushJobTest : KimJobBase() {

    @Test
    fun fileIsUploadedTokenReportedAndTapHandedOn() {
        connect("u2")

        // "photo-bytes" is 11 characters, so the stored entry for the returned key must report 11.
        val file = File(app.cacheDir, "photo.png").apply { writeText("photo-bytes") }
        val done = CopyOnWriteArrayList<String>()
        // Every outcome appends to done, so the wait ends on success, cancel or error. Only a
        // store key in the first slot makes the STORED lookup below succeed.
        KIMCore.instance().uploadMedia(file, "pic", 0, object : IMediaUploadCallback {
            override fun onSuss(store: String, storeKey: String) { done += storeKey }
            override fun onCanceled() { done += "canceled" }
            override fun onProgress(progress: Int) {}
            override fun onError(errorCode: ErrorCode) { done += "error:" + errorCode.code }
        })
        await { done.isNotEmpty() }
        val key = done[0]
        assertEquals("photo-bytes".length, KimRoutes.STORED[key])

        // The type and token set here must come back as the "type" and "token" fields of the first
        // reported JSON string.
        val token = PushToken().apply { type = "mipush"; this.token = "tok-9" }
        // The receiver is called directly with the token under BasePushReceiver.EXTRA_TOKEN; no
        // broadcast is sent.
        PushMessageReceiver().onReceive(app, Intent().putExtra(BasePushReceiver.EXTRA_TOKEN, token))
        await { KimRoutes.PUSH_INFO.isNotEmpty() }
        assertTrue(KimRoutes.PUSH_INFO[0], KimRoutes.PUSH_INFO[0].contains("\"token\":\"tok-9\"") && KimRoutes.PUSH_INFO[0].contains("\"type\":\"mipush\""))

        val taps = CopyOnWriteArrayList<String>()
        // The listener goes on the shared controller instance before the activity is built, so it
        // is in place when the tap is dispatched.
        KIMCorePushController.instance.addKimCorePushEventListener(object : KIMCorePushEventListener {
            override fun onReceivedMessage(message: PushMessage?) {}
            override fun onNotificationMessageClicked(type: KIMCorePushType?, intent: Intent): Boolean {
                taps += "$type:" + intent.getStringExtra("chat_id")
                return true
            }
        })
        // The chat_id extra on the launch Intent is what the listener reads back. The push type
        // arrives as DEFAULT, so the one recorded entry is "DEFAULT:42".
        Robolectric.buildActivity(KIMCoreBridgeActivity::class.java, Intent().putExtra("chat_id", "42")).setup()
        assertEquals(listOf("DEFAULT:42"), taps)
    }
}
