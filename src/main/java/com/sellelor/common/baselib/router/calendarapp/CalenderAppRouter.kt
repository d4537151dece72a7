/*
 * Declares the analytics operations another module supplies as an ARouter provider: setup, event
 * tracking with JSON or map properties, timed events, super properties, view tagging, login
 * identity and flushing. Callers get it through RouterInjector, which may return null.
 */
package com.sellelor.common.baselib.router.calendarapp

import android.content.Context
import android.view.View
import com.alibaba.android.arouter.facade.template.IProvider
import org.json.JSONObject

interface CalenderAppRouter : IProvider {

    fun initSensors(context: Context)
    fun track(eventName: String)
    fun track(eventName: String, properties: JSONObject)
    fun registerSuperProperties(properties: JSONObject)
    fun trackTimerEnd(eventName: String, properties: JSONObject)
    fun trackTimerStart(eventName: String)
    fun setViewProperties(context: Context, view: View, properties: JSONObject)
    fun setViewID(view: View, viewID: String)
    fun loginSensors(loginId: String)
    fun logoutSensors()
    fun flush(sync: Boolean)
    fun track(eventName: String, map: Map<String, Any>)

}
