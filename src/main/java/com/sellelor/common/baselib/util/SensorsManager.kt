/*
 * Forwards analytics calls to the CalenderAppRouter that RouterInjector supplies. These include
 * setup, login state, shared event properties, view tagging, and plain and timed events. No call
 * does any work of its own. When the router is null, every method does nothing.
 */
package com.sellelor.common.baselib.util

import android.content.Context
import android.view.View
import com.sellelor.common.baselib.router.RouterInjector
import com.sellelor.common.baselib.router.calendarapp.CalenderAppRouter
import org.json.JSONObject

object SensorsManager {
    /**
     * The router is read once, when SensorsManager is first accessed, and is never looked up
     * again.
     */
    private val appRouter: CalenderAppRouter? = RouterInjector.getCalenderAppRouter()

    /**
     * sync defaults to true; what it changes is decided by the router.
     */
    fun flush(sync: Boolean = true) {
        appRouter?.flush(sync)
    }

    fun init(context: Context) {
        appRouter?.initSensors(context)
    }

    fun login(loginId: String) {
        appRouter?.loginSensors(loginId)
    }

    fun logout() {
        appRouter?.logoutSensors()
    }

    /**
     * 事件属性
     */
    fun registerSuperProperties(properties: JSONObject) {
        appRouter?.registerSuperProperties(properties)
    }

    fun setViewID(view: View, viewID: String) {
        appRouter?.setViewID(view, viewID)
    }

    fun setViewProperties(context: Context, view: View, properties: JSONObject) {
        appRouter?.setViewProperties(context, view, properties)
    }

    /**
     * 普通事件，无属性
     */
    fun track(eventName: String) {
        appRouter?.track(eventName)
    }

    fun trackTimerEnd(eventName: String, properties: JSONObject) {
        appRouter?.trackTimerEnd(eventName, properties)
    }

    fun trackTimerStart(eventName: String) {
        appRouter?.trackTimerStart(eventName)
    }

    /**
     * 普通事件，有属性
     */
    fun track(eventName: String, properties: JSONObject) {
        appRouter?.track(eventName, properties)
    }

    fun track(eventName: String, map: Map<String, Any>) {
        appRouter?.track(eventName, map)
    }
}
