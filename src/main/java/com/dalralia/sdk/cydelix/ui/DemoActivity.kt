/*
 * Hosts JoinFragment in fl_container, trying to add it on every resume unless it is already
 * present. Back sends the task to the background instead of finishing the activity.
 */
package com.dalralia.sdk.cydelix.ui

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.dalralia.sdk.cydelix.R_2

import me.jessyan.autosize.internal.CancelAdapt

class DemoActivity : FragmentActivity(), CancelAdapt {
    private val joinFragment = JoinFragment()

    companion object {
        const val TAG = "DemoActivity"
    }

    private fun initData(){
        // The tag lookup also finds a fragment the manager restored after recreation, when this
        // new joinFragment instance is not yet added.
        if (joinFragment.isAdded || supportFragmentManager.findFragmentByTag(TAG) != null){
            return
        }
        supportFragmentManager.beginTransaction().add(R_2.id.fl_container, joinFragment, TAG).commit()
    }

    override fun onBackPressed() {
        moveTaskToBack(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R_2.layout.cydelix_activity_main)
    }

    override fun onResume() {
        super.onResume()
        initData()
    }
}
