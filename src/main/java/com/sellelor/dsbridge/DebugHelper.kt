/*
 * Keeps an in-memory list of named URL entries and persists each entry as a JSON string in the
 * default SharedPreferences, keyed by its name. init must run first, because the Context is held
 * only weakly. Without a live Context, reads return null, and saves skip storage but still update
 * the list. addDebugUrlInfo merges any stored entry into the one passed in, and saveDebugUrlInfo
 * writes storage and the list together.
 */
package com.sellelor.dsbridge

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.core.content.edit
import java.lang.ref.WeakReference
import org.json.JSONObject

object DebugHelper {

    /**
     * Cached on first use, so any Context passed in later calls is ignored.
     */
    private var prefs: SharedPreferences? = null

    private var mContext: WeakReference<Context> = WeakReference(null)

    private fun getSharedPreferences(context: Context): SharedPreferences {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context)
        }
        return prefs!!
    }

    private val debugUrlInfoList = arrayListOf<DebugUrlInfo>()

    fun addDebugUrlInfo(debugUrlInfo: DebugUrlInfo): DebugHelper {
        // Stored values override the argument's isDebug and debugUrl, while name and url come from
        // the argument; e.g. adding ("a", false, u, "x") when ("a", true, u, "y") is stored lists
        // ("a", true, u, "y"). Names are not deduplicated here.
        val lastDebugUrlInfo = getDebugUrlInfo(debugUrlInfo.name)
        val debugInfo = lastDebugUrlInfo?.let {
            debugUrlInfo.copy(
                isDebug = it.isDebug,
                debugUrl = it.debugUrl
            )
        } ?: debugUrlInfo
        debugUrlInfoList.add(debugInfo)
        return this
    }

    /**
     * Returns the backing list itself, so later adds and saves show through it.
     */
    val debugInfoList: List<DebugUrlInfo>
        get() = debugUrlInfoList

    fun getDebugUrlInfo(name: String): DebugUrlInfo? {
        val c = mContext.get()
        if (c != null) {
            // A missing key falls back to the empty default, which means nothing is stored. Fields
            // missing from the JSON read as "" or false.
            val json = getSharedPreferences(c).getString(name, "") ?: ""
            if (json.isNotEmpty()) {
                val j = JSONObject(json)
                return DebugUrlInfo(
                    j.optString("name"),
                    j.optBoolean("isDebug"),
                    j.optString("url"),
                    j.optString("debugUrl")
                )
            }
        }
        return null
    }

    fun init(context: Context): DebugHelper {
        mContext = WeakReference(context)
        return this
    }

    fun saveDebugUrlInfo(debugUrlInfo: DebugUrlInfo) {
        mContext.get()?.let {
            // commit = true writes synchronously on the calling thread.
            getSharedPreferences(it).edit(commit = true) {
                val j = JSONObject()
                j.put("name", debugUrlInfo.name)
                j.put("isDebug", debugUrlInfo.isDebug)
                j.put("url", debugUrlInfo.url)
                j.put("debugUrl", debugUrlInfo.debugUrl)
                putString(debugUrlInfo.name, j.toString())
            }
        }
        // Only the first entry with a matching name is replaced, and it keeps its position.
        var index = -1
        for (i in 0 until debugUrlInfoList.size) {
            if (debugUrlInfoList[i].name == debugUrlInfo.name) {
                index = i
                break
            }
        }
        if (index >= 0) {
            debugUrlInfoList.removeAt(index)
            debugUrlInfoList.add(index, debugUrlInfo)
        } else {
            debugUrlInfoList.add(debugUrlInfoList.size, debugUrlInfo)
        }
    }
}
