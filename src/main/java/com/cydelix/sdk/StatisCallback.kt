package com.cydelix.sdk

import android.view.View

/** The host's statistics hook: tags a view with the id its clicks are counted under. */
interface StatisCallback {
    fun setViewID(view: View?, id: String?)
}
