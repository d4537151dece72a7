/*
 * Shows the current log settings as text and offers a menu entry that navigates to the log
 * directory screen. The text is rebuilt on every onResume, so it is current again after returning
 * from that screen.
 */
package cn.norvavio.yun.meeting.common.debug.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import cn.norvavio.yun.meeting.common.R
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.log.MeetingSDKLogUtils

/**
 * 日志相关配置
 */

class LogConfigFragment : Fragment() {

    private lateinit var tvConfig : TextView

    /**
     * Combines the MeetingSDKLogUtils configuration's own text form with whether LogUtil reports
     * debug mode.
     */
    private fun getLogConfigStr() : String{
        return MeetingSDKLogUtils.Config.getInstance(context).toString() + "\n" + "LogUtil.isDebug():" +LogUtil.isDebug()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears items added by the host or other fragments so only this fragment's log menu
        // remains.
        menu.clear()
        inflater.inflate(R.menu.meetingcommon_log_menu_item, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate = inflater.inflate(R.layout.meetingcommon_fragment_log_config, container, false)
        tvConfig = inflate.findViewById(R.id.tv_log_config)
        // Without this call the framework would not invoke this fragment's onCreateOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
        return inflate
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_log_dir) {
            // Requires this fragment to sit in a NavHostFragment whose graph defines this action.
            NavHostFragment.findNavController(this@LogConfigFragment).navigate(R.id.action_logConfigFragment_to_logFileDirFragment)
        }
        // The super result is returned even after navigating, so this handler does not itself mark
        // the item as consumed.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        tvConfig.text  = getLogConfigStr()
    }
}
