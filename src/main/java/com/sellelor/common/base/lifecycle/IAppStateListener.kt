package com.sellelor.common.base.lifecycle

/** The app came to the front or went to the back (AppStateCallback). */
interface IAppStateListener {
    fun onFront()

    fun onBack()
}
