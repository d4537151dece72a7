/*
 * Holds job values in a read-only map that Data.Builder fills. The typed getters convert when
 * read, so a value put with putInt can be read with getLong, and a missing or mistyped number or
 * boolean throws.
 */
package com.norvavio.woa.lib.jobmanager

/** The saved state of a job: typed values under string keys. */
class Data(val values: Map<String, Any?>) {

    fun hasKey(key: String): Boolean = values.containsKey(key)
    /**
     * Any non-null value comes back as its toString(), and a missing key or a null value gives
     * null.
     */
    fun getString(key: String): String? = values[key]?.toString()
    /**
     * Accepts any Number, so a stored Long is cut down by toInt().
     */
    fun getInt(key: String): Int = (values[key] as? Number)?.toInt() ?: throw IllegalStateException("no int $key")
    fun getLong(key: String): Long = (values[key] as? Number)?.toLong() ?: throw IllegalStateException("no long $key")
    fun getBoolean(key: String): Boolean = values[key] as? Boolean ?: throw IllegalStateException("no boolean $key")

    class Builder {
        private val values = LinkedHashMap<String, Any?>()
        fun putString(key: String, value: String?) = apply { values[key] = value }
        fun putInt(key: String, value: Int) = apply { values[key] = value }
        fun putLong(key: String, value: Long) = apply { values[key] = value }
        fun putBoolean(key: String, value: Boolean) = apply { values[key] = value }
        // toMap() copies the values, so puts made after build do not change the Data that was
        // built.
        fun build() = Data(values.toMap())
    }

    companion object {
        @JvmField
        val EMPTY = Data(emptyMap())
    }
}
