/*
 * Single no-argument hook the loading dialogs call once they have dismissed.
 */
package com.cydelix.common.callback

interface DismissCallback {
    fun onDismiss()
}
