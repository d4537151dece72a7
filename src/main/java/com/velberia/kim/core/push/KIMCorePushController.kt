/*
 * Keeps one app-wide hub between the push SDK and the rest of the app. Push callbacks arrive
 * through onReceivedMessage, onReceivedToken and onNotificationMessageClicked, and the hub fans
 * them out to a synchronized set of registered listeners. When no listener claims a click, it
 * falls back to opening a chat screen. Setting pushToken calls syncPushInfo at once, which reports
 * the token and the launcher class to KIMService only when a login cookie or token is cached.
 */
package com.velberia.kim.core.push

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.velberia.kim.core.KIMLoginDataCache
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.utils.KIMChatRouterUtil
import com.velberia.kim.core.utils.KIMExpUtil
import com.norvavio.woa.lib.utils.AppContextHolder
import com.norvavio.woa.lib.wlog.WLog
import com.norvavio.woa.sdk.push.PushMessage
import com.norvavio.woa.sdk.push.PushToken
import com.norvavio.woa.sdk.push.PushManager
import java.util.Collections
import java.util.HashSet

class KIMCorePushController private constructor() {

    companion object {
        private const val TAG = "KIMCorePushController"

        @JvmField
        val instance = KIMCorePushController()
    }

    /**
     * Every assignment, including null, triggers syncPushInfo; with a null token that call sends
     * nothing.
     */
    var pushToken: PushToken? = null
        set(value) {
            field = value
            syncPushInfo()
        }

    /**
     * Iterating this synchronized wrapper still requires holding its lock, which is why the
     * dispatch loops run inside synchronized(listeners). Because it is a set, registering the same
     * listener twice keeps one entry.
     */
    private val listeners = Collections.synchronizedSet(HashSet<KIMCorePushEventListener>())

    /**
     * Resolves the fully qualified class name of the app's launch activity. It returns an empty
     * string when there is no launch intent, the intent has no component, or the class name is
     * empty.
     */
    private val launcherComponentName: String
        private get() {
            val context = AppContextHolder.getContext().applicationContext
            val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            if (launchIntent != null) {
                val componentName = launchIntent.component
                if (componentName != null) {
                    val clsNameAbsolutePath = componentName.className
                    if (!TextUtils.isEmpty(clsNameAbsolutePath)) {
                        return clsNameAbsolutePath
                    }
                }
            }
            return ""
        }

    /**
     * @param pushEventListener KIMCorePushEventListener
     */
    fun addKimCorePushEventListener(pushEventListener: KIMCorePushEventListener) {
        try {
            listeners.add(pushEventListener)
        } catch (e: Exception) {
            WLog.warn(TAG, "addKimCorePushEventListener error = " + KIMExpUtil.toStackTraceString(e))
        }
    }

    /**
     * 初始化推送sdk
     */
    fun initPushSdk(context: Context?) {
        if (context == null) {
            WLog.warn(TAG, "initPushSdk param context is null")
            return
        }
        PushManager.initPushSdk(context)
    }

    /**
     * 推送消息点击事件
     * @param context Context
     * @param pushIntent Intent
     * @param type KIMCorePushType
     */
    fun onNotificationMessageClicked(context: Context, pushIntent: Intent?, type: KIMCorePushType?) {
        if (pushIntent == null) {
            WLog.info(TAG, "onNotificationMessageClicked pushIntent is null")
            return
        }
        // Every listener is asked even after one returns true, so all of them see the click;
        // isHandle only records whether any listener claimed it.
        var isHandle = false
        synchronized(listeners) {
            for (listener in listeners) {
                if (listener.onNotificationMessageClicked(type, pushIntent)) {
                    isHandle = true
                }
            }
        }
        // The default route builds a chat intent from the push intent and starts it. If no intent
        // can be built, the click is dropped.
        if (!isHandle) {
            WLog.info(TAG, "未注册或未处理离线消息点击事件,使用默认流程")
            val chatIntent = KIMChatRouterUtil.buildChatIntent(pushIntent)
            if (chatIntent != null) {
                WLog.info(TAG, chatIntent.toString())
                context.startActivity(chatIntent)
            }
        }
    }

    /**
     * 推送消息
     * @param message PushMessage
     */
    fun onReceivedMessage(message: PushMessage?) {
        synchronized(listeners) {
            for (listener in listeners) {
                listener.onReceivedMessage(message)
            }
        }
    }

    /**
     * 收到新的pushToken
     * @param pushToken PushToken
     */
    fun onReceivedToken(pushToken: PushToken?) {
        this.pushToken = pushToken
    }

    /**
     * @param pushEventListener KIMCorePushEventListener
     */
    fun removeKimCorePushEventListener(pushEventListener: KIMCorePushEventListener) {
        try {
            listeners.remove(pushEventListener)
        } catch (e: Exception) {
            WLog.warn(TAG, "removeKimCorePushEventListener error = " + KIMExpUtil.toStackTraceString(e))
        }
    }

    /**
     * @param pushEventListener KIMCorePushEventListener
     */
    fun setKimCorePushEventListener(pushEventListener: KIMCorePushEventListener) {
        // Adds rather than replaces, so earlier listeners stay registered.
        addKimCorePushEventListener(pushEventListener)
    }

    /**
     * 同步离线推送信息
     */
    fun syncPushInfo() {
        // Either a cached auth cookie or a cached token counts as logged in; without one, nothing
        // is sent until syncPushInfo runs again.
        val hasCookie = !TextUtils.isEmpty(KIMLoginDataCache.getAuthCookie()) || !TextUtils.isEmpty(KIMLoginDataCache.getToken())
        WLog.info(TAG, "syncPushInfo hadCookie:$hasCookie")
        // Copied to a local so that the null check and the later use see the same value even if
        // the property is reassigned meanwhile.
        val pushToken = this.pushToken
        if (pushToken != null && hasCookie) {
            // An empty launcher class is only logged, and the update is still sent with the empty
            // name.
            val badgeClz = launcherComponentName
            if (TextUtils.isEmpty(badgeClz)) {
                WLog.info(TAG, "can not find launcher class")
            } else {
                WLog.info(TAG, "badgeClz:$badgeClz")
            }
            // The result and the error are only logged; no retry is made here.
            KIMService.getInstance().updatePushInfo(pushToken.type, pushToken.token, badgeClz, object : KIMService.InvokeCallback<Boolean?> {
                override fun onError(error: CommonResult) {
                    WLog.info(TAG, "syncPushInfo error:$error")
                }

                override fun onResult(ret: Boolean?) {
                    WLog.info(TAG, "syncPushInfo re:$ret")
                }
            })
        }
    }
}
