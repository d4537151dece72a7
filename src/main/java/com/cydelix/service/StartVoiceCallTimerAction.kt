/*
 * Function object that writes each incoming time string into timerView.
 */
package com.cydelix.service

import android.widget.TextView

internal class StartVoiceCallTimerAction(val timerView: TextView) : (String) -> Unit {

    override fun invoke(time: String) {
        timerView.text = time
    }
}
