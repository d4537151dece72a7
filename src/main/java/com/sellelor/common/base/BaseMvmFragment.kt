/*
 * Abstract fragment base that inflates the layout from getLayoutId() as its view and serves as a
 * coroutine scope backed by a MainScope, cancelled in onDestroy.
 */
package com.sellelor.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

import com.sellelor.common.mvvm.mvvm.IMvmFragment

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseMvmFragment : Fragment(), IMvmFragment, CoroutineScope {

    private val mainScope = MainScope()

    override val coroutineContext: CoroutineContext get() = mainScope.coroutineContext

    /**
     * A layout id of 0 gives a null view. The layout is inflated without attaching to the
     * container, leaving attachment to the fragment machinery.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        if (getLayoutId() != 0) inflater.inflate(getLayoutId(), container, false) else null

    override fun onDestroy() {
        // Cancellation is tied to fragment destruction, not view destruction, so coroutines in
        // this scope can outlive the fragment's view.
        mainScope.cancel()
        super.onDestroy()
    }

}
