/*
 * Hands out ViewModelProviders over one store for the whole process, so every caller gets the same
 * instance of a given view model class.
 */
package com.sellelor.interaction

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.blankj.utilcode.util.Utils

// The application-wide scope of RealInteraction's view models: one store for the whole process.

internal val app: Application
    get() = Utils.getApp()

private val appViewModelStore = ViewModelStore()

internal fun Application.getAppViewModelProvider(app: Application): ViewModelProvider =
    ViewModelProvider(appViewModelStore, ViewModelProvider.AndroidViewModelFactory.getInstance(app))

/**
 * Any context is resolved to its Application, so activities and services share the one store.
 */
internal fun Context.getAppViewModelProvider(): ViewModelProvider =
    (applicationContext as Application).let { it.getAppViewModelProvider(it) }
