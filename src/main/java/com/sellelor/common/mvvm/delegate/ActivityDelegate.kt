/*
 * Declares activity lifecycle callbacks and a state-saving hook for a helper object to implement.
 */
package com.sellelor.common.mvvm.delegate

import android.app.Activity
import android.os.Bundle

interface ActivityDelegate {

    fun onCreate(savedInstanceState: Bundle?)

    fun onStart()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()

    fun onSaveInstanceState(activity: Activity?, outState: Bundle?)
}
