/*
 * A single application-wide object registers activity lifecycle callbacks once, and through them
 * fragment lifecycle callbacks for each FragmentActivity. On creation it injects @BindViewModel
 * fields by reflection. For an IActivity it creates and stores an ActivityDelegateImpl, then
 * forwards each later lifecycle event to that delegate until the activity is destroyed. The
 * Retrofit and actuator settings are plain mutable fields, read by other classes.
 */
package com.sellelor.common.mvvm

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.base.IActivity
import com.sellelor.common.mvvm.common.ViewModelFactory
import com.sellelor.common.mvvm.delegate.ActivityDelegate
import com.sellelor.common.mvvm.delegate.ActivityDelegateImpl
import com.sellelor.common.mvvm.http.BaseRetrofitConfig
import com.sellelor.common.mvvm.http.RetrofitConfig
import com.sellelor.common.mvvm.mvvm.IMvmActivity
import com.sellelor.common.mvvm.mvvm.IMvmFragment
import com.sellelor.common.mvvm.mvvm.actuator.IActivityActuator
import com.sellelor.common.mvvm.mvvm.actuator.ILiveDataActuator
import com.sellelor.common.mvvm.mvvm.actuator.impl.DefaultActivityActuator
import com.sellelor.common.mvvm.mvvm.actuator.impl.DefaultLiveDataActuator
import java.lang.reflect.Field

/**
 * Entry of the MVM toolkit: holds the Retrofit and actuator settings, and runs the screens' init
 * steps. For an IActivity it fills the @BindViewModel fields, then sets the layout and runs
 * initView… initData and dataObserver (ActivityDelegateImpl); for an IMvmFragment the same once its
 * view is created.
 */
object GnetTool {
    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    lateinit var application: Application
    /**
     * Defaults; replace them before the requests or screens that read them run.
     */
    var retrofitConfig: RetrofitConfig = object : BaseRetrofitConfig() {}
    var activityActuator: IActivityActuator = DefaultActivityActuator()
    var liveDataActuator: ILiveDataActuator = DefaultLiveDataActuator()
    /**
     * Holds one delegate per live IActivity, from onActivityCreated until onActivityDestroyed
     * removes it.
     */
    private val delegates = HashMap<Activity, ActivityDelegate>()
    private var registered = false

    fun init(application: Application) {
        this.application = application
        // A repeat call only swaps the application; callbacks stay on the first one, so they are
        // never registered twice.
        if (registered) return
        registered = true
        application.registerActivityLifecycleCallbacks(callbacks)
    }

    /**
     * Walks from the runtime class up through its superclasses, stopping before Object, so
     * annotated fields declared in base classes, private ones included, are filled too. Any value
     * already in a field is overwritten.
     */
    private fun bindFields(target: Any, create: (Field) -> Any) {
        var cls: Class<*>? = target.javaClass
        while (cls != null && cls != Any::class.java) {
            cls.declaredFields.filter { it.isAnnotationPresent(BindViewModel::class.java) }.forEach {
                it.isAccessible = true
                it.set(target, create(it))
            }
            cls = cls.superclass
        }
    }

    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
            // Fields are filled when the fragment is created, before its view exists, so they are
            // ready for the init steps below.
            if (f is IMvmFragment) bindFields(f) { ViewModelFactory.createViewModel(it, f) }
        }

        // Runs on every view creation, so a fragment whose view is rebuilt, for example when it
        // returns from the back stack, repeats all five steps in this order.
        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
            if (f is IMvmFragment) {
                f.initBefore()
                f.initView()
                f.initListener()
                f.initData()
                f.dataObserver()
            }
        }
    }

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
            if (activity !is IActivity) return
            // ViewModels are injected before the delegate runs the layout and init steps, so those
            // steps can use them.
            if (activity is IMvmActivity && !activity.preventCreateViewModel()) {
                bindFields(activity) { ViewModelFactory.createViewModel(it, activity) }
            }
            val delegate = ActivityDelegateImpl(activity)
            // The delegate is stored before onCreate so the other callbacks find it.
            delegates[activity] = delegate
            delegate.onCreate(savedInstanceState)
            // Skipped when onCreate already finished the activity, for instance when initArgs
            // returned false.
            if (activity is IMvmActivity && !activity.isFinishing) activity.dataObserver()
        }

        override fun onActivityStarted(activity: Activity) {
            delegates[activity]?.onStart()
        }

        override fun onActivityResumed(activity: Activity) {
            delegates[activity]?.onResume()
        }

        override fun onActivityPaused(activity: Activity) {
            delegates[activity]?.onPause()
        }

        override fun onActivityStopped(activity: Activity) {
            delegates[activity]?.onStop()
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            delegates[activity]?.onSaveInstanceState(activity, outState)
        }

        override fun onActivityDestroyed(activity: Activity) {
            // Removing first drops the activity from the map; activities created before init have
            // no delegate, and nothing happens for them.
            delegates.remove(activity)?.onDestroy()
        }
    }
}
