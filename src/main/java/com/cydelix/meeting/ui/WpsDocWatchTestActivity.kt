package com.cydelix.meeting.ui

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cydelix.sdk.TangInterface

/**
 * The internal-debug entry of the meeting screen: shows whether the WPS document watch test is on;
 * a tap switches it and goes back to the meeting.
 */
class WpsDocWatchTestActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = "WPS doc watch test: ${if (TangInterface.isTestWpsDocWatch) "on" else "off"}"
            setOnClickListener {
                TangInterface.isTestWpsDocWatch = !TangInterface.isTestWpsDocWatch
                finish()
            }
        })
    }
}
