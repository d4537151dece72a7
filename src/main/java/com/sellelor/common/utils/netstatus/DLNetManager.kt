/*
 * Singleton that watches the default network through a ConnectivityManager callback and forwards
 * status strings to registered objects. register collects the target's public @DLNet methods
 * taking one String and starts listening on the first registration; unRegister stops once no
 * target is left. Each callback posts to the main thread, which recomputes NetUtils.getNetStatus
 * and calls the methods only when it differs from the last status, so onAvailable and onLost both
 * trigger a check but repeated values are dropped.
 */
package com.sellelor.common.utils.netstatus

import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.netstatus.annotation.DLNet
import com.sellelor.common.utils.netstatus.constant.Constants
import com.sellelor.common.utils.netstatus.utils.NetUtils
import java.lang.reflect.Method

/**
 * Tells registered objects of network changes: each @DLNet method taking a String gets the new
 * NetUtils.getNetStatus value on the main thread, when it differs from the last one sent.
 */
class DLNetManager private constructor(private val application: Application) {
    /**
     * Insertion order is kept, so methods are called in registration order; registering a target
     * again replaces its method list.
     */
    private val targets = LinkedHashMap<Any, List<Method>>()
    private val main = Handler(Looper.getMainLooper())
    private var last: String? = null
    private var listening = false

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = post()
        override fun onLost(network: Network) = post()
    }

    private fun post() {
        main.post {
            val status = NetUtils.getNetStatus(application)
            if (status == last) return@post
            last = status
            // Iterates over a copy so a method that registers or unregisters while being called
            // does not break the loop.
            targets.toList().forEach { (target, methods) ->
                methods.forEach { m ->
                    try {
                        m.invoke(target, status)
                    } catch (e: Exception) {
                        LogUtil.e(Constants.TAG, "${m.name} failed", e)
                    }
                }
            }
        }
    }

    @Synchronized
    fun register(target: Any) {
        targets[target] = target.javaClass.methods.filter {
            it.isAnnotationPresent(DLNet::class.java) && it.parameterTypes.contentEquals(arrayOf(String::class.java))
        }
        if (!listening) {
            listening = true
            // Seeds last with the current status, so the first callback for an already active
            // network is not delivered as a change.
            last = NetUtils.getNetStatus(application)
            (application.getSystemService(Application.CONNECTIVITY_SERVICE) as? ConnectivityManager)
                ?.registerDefaultNetworkCallback(callback)
        }
    }

    @Synchronized
    fun unRegister(target: Any) {
        targets.remove(target)
        if (targets.isEmpty() && listening) {
            listening = false
            (application.getSystemService(Application.CONNECTIVITY_SERVICE) as? ConnectivityManager)
                ?.unregisterNetworkCallback(callback)
        }
    }

    companion object {
        @Volatile
        private var instance: DLNetManager? = null

        @JvmStatic
        fun getInstance(application: Application): DLNetManager =
            instance ?: synchronized(this) { instance ?: DLNetManager(application).also { instance = it } }
    }
}
