/*
 * Immutable value holding a user's two numeric ids, name and mobile.
 */
package com.cydelix.document.bean

data class MySelf(val id: Long, val umsUserID: Long, val userName:String, val mobile:String) {
}
