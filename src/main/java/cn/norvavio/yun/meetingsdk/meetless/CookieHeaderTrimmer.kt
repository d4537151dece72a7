/*
 * Stateless function object that strips leading and trailing whitespace from one cookie fragment.
 */
package cn.norvavio.yun.meetingsdk.meetless

/**
 * 去除 Cookie 片段两端的空白。
 */
internal object CookieHeaderTrimmer : (String) -> String {
    override fun invoke(value: String): String = value.trim()
}
