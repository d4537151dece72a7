/*
 * Runs the setup sequence of an IActivity in onCreate and drops its references in onDestroy. The
 * other callbacks do nothing and can be overridden, since the class is open.
 */
package com.sellelor.common.mvvm.delegate

import android.app.Activity
import android.os.Bundle

import com.sellelor.common.mvvm.base.IActivity

open class ActivityDelegateImpl(activity: Activity?) : ActivityDelegate {
    private var activity: Activity? = null
    private var iActivity: IActivity? = null

    init {
        this.activity = activity
        // A null or non-IActivity argument makes this cast throw, so the argument must be an
        // IActivity.
        this.iActivity = activity as IActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (iActivity != null) {
            // 初始化窗口之类的
            iActivity!!.initWidows()
            // When initArgs rejects the intent extras, the activity finishes without setting its
            // layout or running the later steps.
            if (iActivity!!.initArgs(activity?.intent?.extras)) {
                activity?.setContentView(iActivity!!.getLayoutId())
                iActivity!!.initBefore()
                // init view
                iActivity!!.initView()
                iActivity!!.initListener()
                iActivity!!.initData()
            } else {
                activity?.finish()
            }
        }
    }

    override fun onDestroy() {
        activity = null
        iActivity = null
    }

    override fun onPause() {}
    override fun onResume() {}
    override fun onStart() {}
    override fun onStop() {}
    override fun onSaveInstanceState(activity: Activity?, outState: Bundle?) {}

}
