/*
 * Routes request outcomes to an IMvmView: success does nothing, a failure shows a toast, and an
 * exception shows an error.
 */
package com.sellelor.common.mvvm.mvvm.actuator.impl

import com.sellelor.common.mvvm.mvvm.IMvmView
import com.sellelor.common.mvvm.mvvm.actuator.IActivityActuator

class DefaultActivityActuator : IActivityActuator {
    override fun <R> success(mvmView: IMvmView, data: R?) {
    }

    override fun failure(mvmView: IMvmView, message: String?) {
        mvmView.showToast(message ?: "unknown error")
    }

    override fun exception(mvmView: IMvmView, throwable: Throwable?) {
        // A throwable without a message shows an empty string.
        mvmView.showError(throwable?.message ?: "")
    }
}
