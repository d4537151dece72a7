/*
 * Singleton that holds one screen-sharing session: a CastDelegate bound to an activity, plus the
 * current callback, cast code and timeout. attachDelegate has to run first. Until then, start,
 * startPyPcode, stop and processActivityResult do nothing, because they reach the delegate through
 * safe calls and return null. Both start methods store the callback and report an invalid code
 * through it. check gates sharing on login, connection state and the floating-window permission.
 * cancel reports cancellation and drops the callback, and dettachDelegate destroys the delegate.
 */
package com.sellelor.cast.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.sellelor.account.UserManager
import com.sellelor.cast.core.callback.CastCallback
import com.sellelor.cast.core.callback.ProjectionState
import com.sellelor.cast.core.callback.State
import com.sellelor.cast.core.delegate.CastDelegate
import com.sellelor.cast.core.ext.logE
import com.sellelor.cast.core.ext.logI
import com.cydelix.common.permission.PermissionManager

/**
 *@Desc:共享管理单例
 */
object CastManager {
    private const val TAG = "Cast"
    private var castCallback: CastCallback? = null
    private var castDelegate: CastDelegate? = null
    private var castCode: String? = null
    private var timeout = 15000L
    /**
     * The stored timeout is clamped when read, so start(code, 2000, cb) yields timeOut 5000 and
     * 60000 yields 30000.
     */
    private fun getTimeout() = timeout.coerceIn(5000, 30000)
    val timeOut: Long
        get() = getTimeout()

    fun attachDelegate(activity: AppCompatActivity) {
        castDelegate = CastDelegate().apply {
            this.onActivityCreate(activity)
        }
    }

    /**
     * 开始共享
     * code由外部提供
     */
    fun start(castCode: String, timeout: Long = 15000L, callback: CastCallback) {
        // Code, timeout and callback are saved before validation, so even an empty code replaces
        // the previous session's values.
        this.castCode = castCode
        this.timeout = timeout
        this.castCallback = callback
        if (castCode.isEmpty()) {
            castCallback?.onState(State.FAILED(ProjectionState.ERROR_INVALID_CODE.value))
        } else {
            // If no delegate is attached, nothing starts and the callback is never called.
            castDelegate?.start()
        }
    }

    /**
     * 开始共享
     * code由外部提供，传以pCode
     */
    fun startPyPcode(pCode: String, roomsUserId: String, timeout: Long = 15000L, callback: CastCallback) {
        // Unlike start, castCode is not updated here, so getCastCode keeps the code from the last
        // start call.
        this.timeout = timeout
        this.castCallback = callback
        if (pCode.isEmpty() || roomsUserId.isEmpty()) {
            castCallback?.onState(State.FAILED(ProjectionState.ERROR_INVALID_CODE.value))
        } else {
            castDelegate?.startByPcode(pCode,roomsUserId)

        }
    }

    /**
     * 检测状态，缺少悬浮窗权限时会申请权限
     * @return 已登录时返回连接状态，-1：尚未登陆，-2：尚未开启悬浮窗权限
     */
    fun check(context: Context, start: () -> Unit): Int {
        logI(TAG, "check start")
        // Returns -1 when not logged in and -2 when the permission is missing; otherwise it
        // returns the connection state. The start lambda runs only when that state is 2 and the
        // permission is held.
        return if (UserManager.account.isLogined()) {
            logI(TAG, "UserManager isLogined")
            if (UserManager.getConnectedState() == 2) {
                if (!PermissionManager.checkFloatPermission(context)) {
                    // The request is fired and -2 is returned at once without invoking start, so
                    // the caller has to call check again once the permission is granted.
                    PermissionManager.requestFloatPermission((context))
                    logE(TAG, "Not float permission")
                    return -2
                }
                logE(TAG, "check pass")
                start.invoke()
            }
            logE(TAG, "UserManager.getConnectedState() = ${UserManager.getConnectedState()}")
            // The state is read again here after start may have run, so the returned value can
            // differ from the one tested above.
            UserManager.getConnectedState()
        } else {
            logE(TAG, "UserManager is not login")
            -1
        }
    }

    /**
     * 获取共享状态回调
     */
    fun getCastCallback(): CastCallback? {
        return castCallback
    }

    /**
     * 解析链接中的spc_num参数
     */
    fun parseLink(link: String?): String? {
        logE(TAG, "parseLink -- start: $link")
        // Null, empty, unparsable or lacking input all give null; a link whose query contains
        // spc_num=123 gives "123".
        if (link.isNullOrEmpty()) return null
        return try {
            val uri = Uri.parse(link)
            uri.getQueryParameter("spc_num")
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 将Activity结果转发给CastDelegate
     */
    fun processActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        onReady: (failed: Boolean) -> Unit
    ): Unit? {
        return castDelegate?.onActivityResult(requestCode, resultCode, data, onReady)
    }

    /**
     * 停止共享
     */
    fun stop(): Boolean? {
        return castDelegate?.stopProjection()
    }

    /**
     * 取消共享，回调取消状态并清除回调
     */
    fun cancel(): Unit? {
        // The callback gets the CANCEL failure before it is cleared; with no callback the result
        // is null.
        val result = castCallback?.onState(State.FAILED(ProjectionState.CANCEL.value))
        castCallback = null
        return result
    }

    /**
     * 销毁对象
     */
    fun dettachDelegate(): Unit? {
        // Returns Unit when a delegate existed and was destroyed, and null when none was attached.
        return castDelegate?.let {
            it.onDestroy()
            castDelegate = null
        }
    }

    /**
     * 获取CastCode
     */
    fun getCastCode(): String {
        // Returns an empty string when no code has been stored.
        return castCode ?: ""
    }
}
