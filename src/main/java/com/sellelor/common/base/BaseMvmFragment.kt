package com.sellelor.common.base

import androidx.fragment.app.Fragment

import com.sellelor.common.mvvm.mvvm.IMvmFragment

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

abstract class BaseMvmFragment : Fragment(), IMvmFragment, CoroutineScope {

    /**
     * Each fragment has its own MainScope, so coroutines launched through it run on the main
     * dispatcher.
     */
    private val mainScope = MainScope()

    override val coroutineContext: CoroutineContext get() = mainScope.coroutineContext

}
