/*
 * Turns a semicolon-separated cookie string into a map, and builds a single wps_sid cookie pair.
 */
package com.velberia.kim.core.utils

object KCookieUtil {
    /**
     * 解析 Cookies: "key1=value1;key2=value2" ==> {key1=value1,key2=value2,...}
     */
    @JvmStatic
    fun parseCookies(cookies: String): Map<String, String> {
        val map: MutableMap<String, String> = HashMap()
        val cookieStrList: List<String> = cookies.split(";").map { string: String -> string.trim() }

        val keyValueListStr: MutableList<String> = ArrayList()
        for (keyValueStr in cookieStrList) {
            if (keyValueStr.contains("=")) {
                keyValueListStr.add(keyValueStr)
            }
        }
        for (keyValueStr in keyValueListStr) {
            // Splitting at the first '=' keeps any later '=' in the value. Entries without '=' or
            // with an empty key are dropped, and a repeated key keeps its last value, e.g. "a=1;
            // b=x=y; c" gives {a=1, b=x=y}.
            val index = keyValueStr.indexOf("=")
            val key = keyValueStr.substring(0, index).trim()
            val value = keyValueStr.substring(index + 1).trim()
            if (key.isNotEmpty()) {
                map[key] = value
            }
        }
        return map
    }

    /**
     * 构建 cookie 字符串
     */
    @JvmStatic
    fun buildWpsSidCookie(wpsSid: String): String {
        return "wps_sid=$wpsSid"
    }
}
