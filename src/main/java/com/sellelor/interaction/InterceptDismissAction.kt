/*
 * Dismisses the intercept dialog only when the stored reference and its target are both non-null.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity

internal object InterceptDismissAction : (AppCompatActivity) -> Unit {
    override fun invoke(activity: AppCompatActivity) {
        RealInteraction.interceptDialog?.get()?.dismiss()
    }
}
