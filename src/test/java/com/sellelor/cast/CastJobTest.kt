package com.sellelor.cast

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.cydelix.TangSdkApp
import com.sellelor.cast.core.R
import com.sellelor.cast.core.callback.ProjectionState
import com.sellelor.cast.core.callback.State
import com.sellelor.cast.ui.CastActivity
import com.sellelor.cast.ui.CastInputActivity
import com.sellelor.cast.ui.CastScanActivity
import com.sellelor.cast.ui.CastUI
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.sellelor.settings.SellelorSignedInBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The scan screen's 请输入投屏码 opens the input screen; a code typed there opens
 * the cast screen, which asks for screen capture and looks the code up on the meeting service; a
 * code with no box behind it ends the cast with the box error, closes the cast screen and shows
 * the error on the input screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["sandbox.sfeat.cast"])
class CastJobTest : SellelorSignedInBase() {
    @Test
    fun unknownBoxCodeEndsTheCast() {
        TangSdkApp.init(app)  // as PluginProvider's start does
        val scan = Robolectric.buildActivity(CastScanActivity::class.java).setup().get()  // as CastUI.startScanActivity opens it
        val typeCode = scan.findViewById<View>(R.id.cv_input)
        assertTrue(typeCode.width > 0) // 0×0 with no words
        typeCode.performClick()
        val input = Robolectric.buildActivity(CastInputActivity::class.java, shadowOf(scan).nextStartedActivity).setup().get()
        input.findViewById<EditText>(R.id.input).setText("AB12CD")
        val cast = Robolectric.buildActivity(CastActivity::class.java, shadowOf(input).nextStartedActivity).setup().get()
        val states = mutableListOf<State>()
        CastUI.callback = { states += it }

        val ask = shadowOf(cast).nextStartedActivityForResult  // the screen-capture consent
        shadowOf(cast).receiveResult(ask.intent, Activity.RESULT_OK, Intent())
        idleUntil { states.isNotEmpty() }

        val failed = states.single() as State.FAILED
        assertEquals(ProjectionState.ERROR_BOX_INFO.value, failed.code)
        assertEquals(app.getString(R.string.cast_error_51212), failed.msg)
        assertTrue(cast.isFinishing)
        assertEquals(View.VISIBLE, input.findViewById<TextView>(R.id.tv_error_msg).visibility)
    }
}
