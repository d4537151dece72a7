/*
 * Each show or hide call posts a SharedData with its type, and the screen reads it from
 * sharedData. Coroutines run in viewModelScope, so they are cancelled when the ViewModel is
 * cleared.
 */
package com.sellelor.common.mvvm.mvvm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sellelor.common.mvvm.bean.SharedData
import com.sellelor.common.mvvm.bean.SharedType
import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * ViewModel of the MVM screens: asks its screen for toasts, errors and loading through
 * [sharedData] (ViewModelFactory observes it) and runs requests with [quickLaunch].
 */
open class BaseViewModel : ViewModel() {
    /**
     * postValue is used throughout, so these calls work from any thread; if several post before
     * the main thread runs, only the last is delivered, so a quick showLoading then hideLoading
     * may arrive as hideLoading alone.
     */
    val sharedData = MutableLiveData<SharedData>()

    fun showToast(msg: String) {
        sharedData.postValue(SharedData(msg = msg, type = SharedType.TOAST))
    }

    fun showToast(strRes: Int) {
        // Carries a string resource id instead of text; the RESOURCE type tells the screen which
        // field to read.
        sharedData.postValue(SharedData(strRes = strRes, type = SharedType.RESOURCE))
    }

    fun showError(msg: String) {
        sharedData.postValue(SharedData(msg = msg, type = SharedType.ERROR))
    }

    fun showLoading() {
        sharedData.postValue(SharedData(type = SharedType.SHOW_LOADING))
    }

    fun hideLoading() {
        sharedData.postValue(SharedData(type = SharedType.HIDE_LOADING))
    }

    fun showEmptyView() {
        sharedData.postValue(SharedData(type = SharedType.EMPTY))
    }

    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch(Dispatchers.Main) { block() }

    /**
     * The block only sets the request and its handlers; launch then starts the work, so calling
     * this without a request fails inside the coroutine.
     */
    fun <T> quickLaunch(block: RequestActuator<T>.() -> Unit): Job =
        RequestActuator<T>().apply(block).launch(viewModelScope)
}
