package com.cydelix.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * View models shared by all screens of one meeting (the broadcast channel, …): they live until
 * [clear], which the meeting service calls when the meeting ends.
 */
object ApplicationViewModelScope : ViewModelStoreOwner {
    private val store = ViewModelStore()

    override val viewModelStore: ViewModelStore
        get() = store

    @JvmStatic
    fun <T : ViewModel> getViewModel(modelClass: Class<T>): T =
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[modelClass]

    @JvmStatic
    fun clear() = store.clear()
}
