/*
 * Shows the detail screen for one meeting-history entry. newInstance packs the meeting identifiers
 * and the history item into the argument Bundle, and onCreate copies them back into fields. The
 * base class then asks for a view holder, which receives all of those fields. The pad and phone
 * paths both build the same phone view holder. When a configuration change flips the pad flag, the
 * fragment closes itself instead of rebuilding its view.
 */
package cn.norvavio.yun.meetingsdk.ui.home.history.detail

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenBaseFragment
import cn.norvavio.yun.meetingsdk.ui.home.history.bean.HistoryItemBusBean
import cn.norvavio.yun.meetingsdk.ui.home.history.detail.viewholder.IHistoryDetailViewHolder
import cn.norvavio.yun.meetingsdk.ui.home.history.detail.viewholder.phone.HistoryDetailPhoneViewHolder

class HistoryDetailFragment : MultiScreenBaseFragment<IHistoryDetailViewHolder, HistoryDetailViewModel>() {

    /**
     * Deserialized from the "history_data" argument; it stays null when that argument was null.
     */
    private var historyData: HistoryItemBusBean? = null
    private var meetingId = 0L
    /**
     * These -1 and empty defaults are kept only when the fragment has no arguments, because
     * newInstance always writes every key that onCreate reads.
     */
    private var provider = -1
    private var accessCode: String? = ""
    private var schedule_id = -1L
    private var group_id = -1L
    private var whichDayTime = -1L
    companion object {
        private const val TAG = "HistoryDetailFragment"
        fun newInstance(
            url: String?,
            meetingId: Long,
            accessCode: String?,
            schedule_id: Long,
            teamId: Long,
            whichDayTime: Long,
            provider: Int,
            historyItemBusBean: HistoryItemBusBean?
        ): HistoryDetailFragment {
            val detailFragment = HistoryDetailFragment()
            val args = Bundle()
            // A null item may be stored here; onCreate reads it back through a nullable cast, so a
            // null round-trips without error.
            args.putSerializable("history_data", historyItemBusBean)
            args.putLong("meeting_id", meetingId)
            args.putInt("meeting_provider", provider)
            args.putString("url", url)
            args.putString("access_code", accessCode)
            args.putLong("schedule_id", schedule_id)
            // teamId is stored under the "group_id" key, and onCreate reads that key into
            // group_id.
            args.putLong("group_id", teamId)
            args.putLong("whichDayTime", whichDayTime)
            detailFragment.setArguments(args)
            return detailFragment
        }
    }

    override fun getLayout(): Int {
        return R_2.layout.meetingsdk_history_detail
    }

    override fun getViewModelClass(): Class<HistoryDetailViewModel> {
        return HistoryDetailViewModel::class.java
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val pad = MeetingSDKApp.getInstance().isPad
        // Compares against the inherited isPad flag, so an ordinary rotation that keeps the same
        // device class does nothing. The flag is updated before closing so a later change compares
        // against the new value.
        if (pad != isPad) {
            isPad = pad
            handleScreenChange()
        }
    }


    /**
     * Closes through the base class, using this class's name to identify the fragment.
     */
    private fun finish() {
        closeSelf(HistoryDetailFragment::class.java.name)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys here must match those written in newInstance, or Bundle returns 0 or null for
        // the missing ones.
        arguments?.run {
            historyData = getSerializable("history_data") as HistoryItemBusBean?
            meetingId = getLong("meeting_id")
            provider = getInt("meeting_provider")
            accessCode = getString("access_code")
            schedule_id = getLong("schedule_id")
            group_id = getLong("group_id")
            whichDayTime = getLong("whichDayTime")
        }
    }

    private fun handleScreenChange() {
        finish()
    }

    /**
     * The pad layout builds the same phone view holder with the same arguments as
     * getPhoneViewHolder.
     */
    override fun getPadViewHolder(view: View?): IHistoryDetailViewHolder? {
        return HistoryDetailPhoneViewHolder(
            this,
            activity,
            childFragmentManager,
            view,
            mCallback,
            mFragmentCallback,
            meetingId,
            accessCode,
            schedule_id,
            group_id,
            whichDayTime,
            provider,
            historyData
        )
    }

    override fun getPhoneViewHolder(view: View?): IHistoryDetailViewHolder? {
        return HistoryDetailPhoneViewHolder(
            this,
            activity,
            childFragmentManager,
            view,
            mCallback,
            mFragmentCallback,
            meetingId,
            accessCode,
            schedule_id,
            group_id,
            whichDayTime,
            provider,
            historyData
        )
    }
}
