/*
 * A lifecycle- and ViewModel-owning helper that a Fragment or Activity attaches to carry part of
 * its view logic. bind(activity) or bind(fragment) records the host, builds ViewModel providers
 * and observes the host lifecycle, mapping start to visible, stop to invisible and destroy to
 * unbind. Each of these drives the delegate's own LifecycleRegistry and then forwards to child
 * delegates added through bindDelegate. Children copy the parent's context, providers and store
 * owner instead of observing a host themselves. getViewModel resolves ViewModels from the host
 * scopes, not from the delegate's own viewModelStore.
 */
package com.sellelor.common.base

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Description: 用于使Fragment/Activity分担部分View逻辑。
 */
open class BaseViewDelegate : LifecycleOwner, ViewModelStoreOwner {

    /**
     * Set by bind(activity), bind(fragment) or a parent's bindDelegate; reading context before any
     * of these throws because the property is lateinit.
     */
    private lateinit var mContext: Context

    private val mViewModelStore: ViewModelStore by lazy { ViewModelStore() }

    private val mRegistry: LifecycleRegistry by lazy { LifecycleRegistry(this) }

    /**
     * Children get visible, invisible and unbind after the parent's own handling; being a set,
     * adding the same delegate twice keeps one entry.
     */
    private val boundDelegates = hashSetOf<BaseViewDelegate>()

    private var activityScopeVMProvider: ViewModelProvider? = null

    private var fragmentScopeVMProvider: ViewModelProvider? = null

    // Scope actually bound via bind(activity)/bind(fragment)
    private var mViewModelContext: ViewModelContext = ViewModelContext.ACTIVITY

    /**
     * Subclasses may override this to ask for FRAGMENT scope; getViewModel checks it against the
     * scope actually bound.
     */
    open val viewModelContext: ViewModelContext
        get() = mViewModelContext

    var viewModelStoreOwner: ViewModelStoreOwner? = null
        private set

    val context: Context
        get() {
            return mContext
        }


    /**
     * Throws NullPointerException before binding or after unbind, when the provider is null.
     */
    private fun <T : ViewModel> getActivityScopeViewModel(modelClass: Class<T>): T {
        return activityScopeVMProvider!!.get(modelClass)
    }

    /**
     * Set only by bind(fragment) or copied from a parent bound that way; stays null under
     * bind(activity).
     */
    private fun <T : ViewModel> getFragmentScopeViewModel(modelClass: Class<T>): T {
        return fragmentScopeVMProvider!!.get(modelClass)
    }


    open fun onBind() {}

    open fun onUnbind() {}

    open fun onVisible() {}

    open fun onInvisible() {}

    /**
     * Moves the registry to CREATED, the state hasBind checks for.
     */
    fun bind() {
        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        onBind()
    }

    fun bind(activity: FragmentActivity) {
        mViewModelContext = ViewModelContext.ACTIVITY
        viewModelStoreOwner = activity
        mContext = activity
        activityScopeVMProvider = ViewModelProvider(activity)
        bind()
        // Registered after bind(), so if the activity is already started the new observer is
        // caught up and visible runs at once.
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
            }

            override fun onStart(owner: LifecycleOwner) {
                visible()
            }

            override fun onStop(owner: LifecycleOwner) {
                invisible()
            }

            override fun onDestroy(owner: LifecycleOwner) {
                unbind()
            }
        })
    }

    fun bind(fragment: Fragment) {
        mViewModelContext = ViewModelContext.FRAGMENT
        viewModelStoreOwner = fragment
        mContext = fragment.requireActivity()
        fragmentScopeVMProvider = ViewModelProvider(fragment)
        // A fragment binding also gets the activity provider, so ACTIVITY-scope lookups still
        // work.
        activityScopeVMProvider = ViewModelProvider(fragment.requireActivity())
        bind()
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
            }

            override fun onStart(owner: LifecycleOwner) {
                visible()
            }

            override fun onStop(owner: LifecycleOwner) {
                invisible()
            }

            override fun onDestroy(owner: LifecycleOwner) {
                unbind()
            }
        })
    }

    /**
     * ON_START then ON_RESUME brings the registry to RESUMED, which isVisible tests.
     */
    fun visible() {
        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        onVisible()
        boundDelegates.forEach {
            it.visible()
        }
    }

    /**
     * Pause then stop returns the state to CREATED, so hasBind is true again.
     */
    fun invisible() {
        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        onInvisible()
        boundDelegates.forEach {
            it.invisible()
        }
    }

    /**
     * Providers are dropped first, so getViewModel fails after this; the delegate's own
     * viewModelStore is cleared only by a parent's unbindDelegate.
     */
    fun unbind() {
        viewModelStoreOwner = null
        activityScopeVMProvider = null
        fragmentScopeVMProvider = null
        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        onUnbind()
        boundDelegates.forEach {
            it.unbind()
        }
        boundDelegates.clear()
    }

    /**
     * The parent must be bound first: reading its unset lateinit mContext otherwise throws.
     */
    fun bindDelegate(delegate: BaseViewDelegate) {
        delegate.viewModelStoreOwner = viewModelStoreOwner
        delegate.activityScopeVMProvider = activityScopeVMProvider
        delegate.fragmentScopeVMProvider = fragmentScopeVMProvider
        delegate.mContext = mContext
        delegate.bind()
        boundDelegates.add(delegate)
        // A child added while the parent is shown goes straight to RESUMED; otherwise it waits for
        // the next visible call.
        if (isVisible()) {
            delegate.visible()
        }
    }

    open fun unbindDelegate(delegate: BaseViewDelegate) {
        boundDelegates.remove(delegate)
        delegate.unbind()
        delegate.mViewModelStore.clear()
    }

    /**
     * 仅当调用visible()方法后且未调用invisible()方法时返回true
     */
    fun isVisible(): Boolean {
        return mRegistry.currentState == Lifecycle.State.RESUMED
    }

    /**
     * 仅当处于CREATED状态（已调用bind方法，当前未visible且未调用unbind方法）时返回true
     */
    fun hasBind(): Boolean {
        return mRegistry.currentState == Lifecycle.State.CREATED
    }

    override val lifecycle: Lifecycle
        get() = mRegistry

    override val viewModelStore: ViewModelStore
        get() = mViewModelStore

    /**
     * Example: overriding viewModelContext to FRAGMENT but binding with bind(activity) throws the
     * RuntimeException, while bind(fragment) returns the fragment-scoped instance; ACTIVITY always
     * uses the activity provider.
     */
    protected fun <T : ViewModel> getViewModel(modelClass: Class<T>): T {
        return when (viewModelContext) {
            ViewModelContext.ACTIVITY -> {
                getActivityScopeViewModel(modelClass)
            }
            ViewModelContext.FRAGMENT -> {
                if (mViewModelContext == ViewModelContext.ACTIVITY) {
                    throw RuntimeException("can't identify which fragment is attached, only activity scope available")
                } else {
                    getFragmentScopeViewModel(modelClass)
                }
            }
        }
    }

    companion object {
        private const val TAG = "BaseViewDelegate"
    }
}
