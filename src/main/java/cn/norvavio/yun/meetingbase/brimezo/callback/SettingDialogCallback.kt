/*
 * Callback pair that is told when a settings dialog is shown and when it is dismissed.
 */
package cn.norvavio.yun.meetingbase.brimezo.callback

interface SettingDialogCallback {
    fun onDialogShown()
    fun onDialogDismissed()
}
