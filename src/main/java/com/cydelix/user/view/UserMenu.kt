/*
 * Menu entry data; equality and copy cover only id, title, icon and textColor.
 */
package com.cydelix.user.view

data class UserMenu(val id: Int, val title: CharSequence, var icon: Int? = null, var textColor: Int? = null) {
    var extra: Any? = null
    var disableHint: String? = null
    var selected: Boolean = false
    var enabled: Boolean = true
}
