package com.norvavio.woa.lib.utils

/** Error texts from the application's string resources. */
object ErrorCodeResolver {
    @JvmStatic
    fun getString(resId: Int): String = AppContextUtil.getApplication().getString(resId)

    /** The string resource named [name] in the app's package, or null when there is none. */
    @JvmStatic
    fun getStringByName(name: String): String? {
        val app = AppContextUtil.getApplication()
        val id = app.resources.getIdentifier(name, "string", app.packageName)
        return if (id == 0) null else app.getString(id)
    }
}
