/*
 * Attaches three observers, for data, failure message and exception, to a CommonLiveData for the
 * activity's lifecycle. Values arrive only while the activity is started, and the observers go
 * away when it is destroyed. Each observer reads its handler field when a value arrives, so
 * handlers set after construction still apply.
 */
package com.sellelor.common.mvvm.mvvm.actuator

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.sellelor.common.mvvm.GnetTool
import com.sellelor.common.mvvm.mvvm.IMvmView
import com.sellelor.common.mvvm.mvvm.livedata.CommonLiveData

/**
 * Observes a CommonLiveData on the activity and hands each outcome to the handler registered for
 * it, or else to GnetTool.activityActuator.
 */
class ActivityActuator<R>(private val activity: AppCompatActivity, liveData: CommonLiveData<R>) {
    /**
     * Null until set; a null handler sends the outcome to the GnetTool default instead.
     */
    private var success: ((R) -> Unit)? = null
    private var failure: ((String?) -> Unit)? = null
    private var exception: ((Throwable?) -> Unit)? = null

    init {
        val view = activity as? IMvmView
        liveData.observe(activity, Observer { d ->
            success?.invoke(d) ?: view?.let { GnetTool.activityActuator.success(it, d) }
        })
        liveData.failureMessage.observe(activity, Observer { m ->
            failure?.invoke(m) ?: view?.let { GnetTool.activityActuator.failure(it, m) }
        })
        liveData.exception.observe(activity, Observer { t ->
            exception?.invoke(t) ?: view?.let { GnetTool.activityActuator.exception(it, t) }
        })
    }

    /**
     * A later call replaces the earlier handler; handlers are not chained.
     */
    fun onSuccess(block: (R) -> Unit) {
        success = block
    }

    fun onFailure(block: (String?) -> Unit) {
        failure = block
    }

    fun onException(block: (Throwable?) -> Unit) {
        exception = block
    }
}
