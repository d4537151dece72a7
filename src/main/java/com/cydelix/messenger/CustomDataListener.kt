/*
 * Callbacks fired when a keyed custom data entry is deleted or changed.
 */
package com.cydelix.messenger

interface CustomDataListener {

    fun onCustomDataDeleted(key: String, value: String?)

    fun onCustomDataChanged(key: String, value: String?)
}
