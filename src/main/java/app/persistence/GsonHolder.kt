/*
 * Holds two lazily created Gson instances: one serializes only @Expose fields and backs getGson
 * and toJson, while the plain one includes all fields. Each instance is built on its first request
 * and reused afterwards.
 */
package app.persistence

import com.google.gson.Gson
import com.google.gson.GsonBuilder

class GsonHolder {
    companion object {
        private var exposeGson: Gson? = null
        private var plainGson: Gson? = null

        fun getOrCreateExposeGson(): Gson? {
            if (exposeGson == null) {
                // Fields without @Expose are skipped when reading and when writing.
                exposeGson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
            }
            return exposeGson;
        }

        fun getOrCreatePlainGson(): Gson? {
            if (plainGson == null) {
                plainGson = GsonBuilder().create()
            }
            return plainGson
        }

        /** The Gson that reads and writes only @Expose fields, as toJson does. */
        @JvmStatic
        fun getGson(): Gson? = getOrCreateExposeGson()

        @JvmStatic
        fun <T> toJson(instance: T?) : String? {
            val gson = getOrCreateExposeGson()
            return if (gson == null) {
                null
            } else {
                gson.toJson(instance)
            }
        }
    }
}
