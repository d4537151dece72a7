package com.sellelor.common.mvvm.mvvm

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment

/**
 * What a ViewModel can ask of its screen through BaseViewModel.sharedData. Toasts show on the
 * screen's context; loading and empty views are the screen's own to override.
 */
interface IMvmView {
    fun showLoading() {}

    fun hideLoading() {}

    fun showEmptyView() {}

    fun showError(msg: String) {
        realToast(msg)
    }

    fun showToast(msg: String) {
        realToast(msg)
    }

    fun showToast(resId: Int) {
        realToast(resId)
    }

    fun realToast(msg: String) {
        if (msg.isEmpty()) return
        viewContext()?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
    }

    fun realToast(resId: Int) {
        if (resId == 0) return
        viewContext()?.let { Toast.makeText(it, resId, Toast.LENGTH_SHORT).show() }
    }

    private fun viewContext(): Context? = this as? Context ?: (this as? Fragment)?.context
}
