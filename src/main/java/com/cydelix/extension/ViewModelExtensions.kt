/*
 * String lookups for view models through the application context, so no Activity is needed.
 */
package com.cydelix.extension

import androidx.annotation.StringRes

import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.TangSdkApp

/**
 * Ids of zero or below yield an empty string instead of a lookup.
 */
fun BaseViewModel.getString(@StringRes resourceId: Int): String =
    if (resourceId > 0)
        TangSdkApp.appContext.getString(resourceId)
    else ""

fun BaseViewModel.getString(@StringRes resourceId: Int, vararg formatArgs: Any): String =
    if (resourceId > 0)
        TangSdkApp.appContext.getString(resourceId, *formatArgs)
    else ""
