package cn.norvavio.yun.meetingsdk.ui.home.phone.iinterface

/** What the waiting-room view (WaitViewDelegate) asks of the page that holds it. */
interface WaitViewCallback {
    fun clickStartMeeting()
    fun clickClose()
    fun closePage(reason: String, isClosePhoneView: Boolean)
    fun pageAlive(): Boolean
}
