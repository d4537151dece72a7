package com.cydelix.sdk.ui

/** The meeting's own hand-up action, run after a successful QSHandUpInterceptor when the host set no listener. */
fun interface DefaultHandUpClickListener {
    fun onClick()
}
