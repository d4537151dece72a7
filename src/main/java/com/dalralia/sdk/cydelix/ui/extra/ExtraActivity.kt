/*
 * The list is read once in onCreate and shown in a single TextView that is the whole content view.
 * Later changes appear only when the activity is created again, and a null list gives an empty
 * page.
 */
package com.dalralia.sdk.cydelix.ui.extra

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cydelix.sdk.manager.ExtraInfoManager

/**
 * The demo's extra-info page: lists the meeting's extra info entries, one "name: value" a line.
 */
class ExtraActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = ExtraInfoManager.getExtraInfoList().orEmpty()
                .joinToString("\n") { "${it.propertyName}: ${it.propertyValue}" }
        })
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ExtraActivity::class.java))
        }
    }
}
