/*
 * Wraps one named SharedPreferences file behind a process-wide singleton and reads and writes
 * string and long values. The preferences are opened lazily through ProxyPreferences once TaskBase
 * provides a context. Until then, each accessor returns its default or false. A read that finds a
 * value of the wrong type deletes that key and logs a warning, so the next read gets the default.
 */
package app.persistence

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import cn.norvavio.moffice.cloud.asynctaskcenter.TaskBase
import cn.norvavio.moffice.persistence.ProxyPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class SpPersistent {
    private val tag = "SPPersistent"

    private val prefsName = "cloudtask_default"

    private var preferences: SharedPreferences? = null
    private var gson: Gson? = null

    companion object {
        private val instance = SpPersistent()
         @JvmStatic
         fun getInstance(): SpPersistent {
             return instance
         }
    }

    init {
        this.gson = createGson()
    }

    private fun createGson(): Gson? {
        try {
            if (this.gson == null) {
                val builder: GsonBuilder = GsonBuilder()
                builder.excludeFieldsWithoutExposeAnnotation()
                gson = builder.create()
            }
        } catch (th: Throwable) {
        }
        return gson
    }

    /**
     * Returns null without caching when the context is missing, so a later call can still open the
     * file once a context appears.
     */
    private fun getPreferences(): SharedPreferences? {
        val context: Context = TaskBase.getInstance().getContext() ?: return null
        if (preferences == null) {
            preferences = ProxyPreferences.getInstance(context, getPrefsName())
        }
        return preferences
    }

    protected fun getPrefsName(): String? {
        return prefsName
    }

    fun getLong(key: String?, defValue: Long): Long {
        if (getPreferences() == null) {
            return defValue
        }

        var value: Long = defValue
        try {
            preferences?.let {
                value = it.getLong(key, defValue)
            }
        } catch (e: ClassCastException) {
            // For example, if the key holds a string, getLong throws, the entry is removed, and
            // defValue is returned.
            remove(key)
            Log.w(tag, e.message, e)
        }
        return value
    }

    fun getString(key: String?, defValue: String?): String? {
        var value: String? = defValue
        try {
            val prefs = getPreferences() ?: return defValue
            value = prefs.getString(key, defValue)
        } catch (e: ClassCastException) {
            remove(key)
            Log.w(tag, e.message, e)
        }
        return value
    }

    fun putString(key: String?, value: String?): Boolean {
        if (getPreferences() == null) {
            return false
        }
        preferences?.let {
            val editor = it.edit()
            editor.putString(key, value)
            // commit writes synchronously, and its boolean result is returned to the caller.
            return editor.commit()
        }

        return false
    }

    fun remove(key: String?): Boolean {
        if (getPreferences() == null) {
            return false
        }
        preferences?.let {
            val editor = preferences!!.edit()
            editor.remove(key)
            val commit = editor.commit()
            return commit
        }
        return false
    }

}
