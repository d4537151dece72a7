/*
 * Receives scan results for a MeetingMainFragment. Failures and successes are both logged, and a
 * non-empty success string is passed to the fragment's tab wrapper when one exists.
 */
package app.dorsavo

import android.text.TextUtils
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.tab.ui.MeetingMainFragment
import cn.norvavio.yun.meetingsdk.web.IDorsaVoCode

class DorsaVoCallback(@JvmField val fragment: MeetingMainFragment) :
    IDorsaVoCode {

    override fun fail(error: String) {
        LogUtil.d("MeetingMainFragment", "fail() called with: error = [$error]")
    }

    override fun setResultTag(page: Int, resultDataKey: String) {

    }

    override fun success(data: String) {
        LogUtil.d("MeetingMainFragment", "success() called with: data = [$data]")
        // An empty string or a missing tab wrapper drops the result after it has been logged.
        if (!TextUtils.isEmpty(data) && MeetingMainFragment.getTabWrap(fragment) != null){
            MeetingMainFragment.getTabWrap(fragment)?.onScanSuccess(data)
        }
    }
}
