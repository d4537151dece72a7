/*
 * Keeps one global state and forwards create and destroy calls to it. Both calls do nothing while
 * that state is null.
 */
package cn.norvavio.yun.meetingsdk.speech.ui

object MeetingSpeechManager {
    var currentState: IState? = null

    fun setState(state: IState) {
        currentState = state
    }

    fun clearState() {
        currentState = null
    }

    fun onCreate() {
        currentState?.onCreate()
    }

    fun onDestroy() {
        currentState?.onDestroy()
    }
}
