/*
 * Two URL open modes, each carrying the lowercase string it matches.
 */
package com.cydelix.interact.third.data

enum class OpenUrlParamType(val value: String) {
    BROWSER(value = "browser"),
    APP(value = "app")

}
