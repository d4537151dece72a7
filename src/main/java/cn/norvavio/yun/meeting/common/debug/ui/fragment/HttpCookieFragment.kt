/*
 * Shows the cookies held by the shared MeetingCommonHttpManager's cookie manager as plain text.
 * The text is filled once, when the view is created, and is not refreshed afterwards.
 */
package cn.norvavio.yun.meeting.common.debug.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.norvavio.yun.meeting.common.R
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager

class HttpCookieFragment : Fragment() {

    private lateinit var textview : TextView

    private fun getCookieStr() : String {
        val sb = StringBuilder()
        // If any link in this chain is null, nothing is appended and the label is left blank.
        MeetingCommonHttpManager.getInstance()?.cookieManager?.getCookies()?.run {
            sb.append(this)
        }
        return sb.toString()
    }

    private fun loadCookieInfo(){
        textview.text = getCookieStr()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.meetingcommon_fragment_http_config, container, false)
        textview = view.findViewById(R.id.tv_cookie_info)
        // Runs on each view creation, so returning to the screen re-reads the current cookies.
        loadCookieInfo()
        return view
    }
}
