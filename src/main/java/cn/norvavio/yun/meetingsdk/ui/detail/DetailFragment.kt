/*
 * Shows a meeting's detail screen. newInstance packs the meeting identifiers into the fragment
 * arguments, and onCreate copies them into fields. Both view holder factories pass those fields to
 * a DetailPhoneViewHolder, so pad and phone modes get the same holder. The first resume is
 * skipped, and each later resume asks the view holder to reload. A switch between pad and phone
 * mode closes the fragment.
 */
package cn.norvavio.yun.meetingsdk.ui.detail

import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.booking.BundleUtil
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenBaseFragment
import cn.norvavio.yun.meetingsdk.ui.detail.viewholder.IDetailViewHolder
import cn.norvavio.yun.meetingsdk.ui.detail.viewholder.phone.DetailPhoneViewHolder

class DetailFragment :
    MultiScreenBaseFragment<IDetailViewHolder, DetailViewModel>() {

    override fun getLayout(): Int {
        return R_2.layout.meetingsdk_detail
    }

    /**
     * The pad layout also builds the phone view holder with identical arguments. The fields are
     * read when this is called, so they hold the argument values only once onCreate has run.
     */
    override fun getPadViewHolder(rootView: View?): IDetailViewHolder {
        return DetailPhoneViewHolder(
            this@DetailFragment,
            activity,
            childFragmentManager,
            rootView,
            mCallback,
            mFragmentCallback,
            accessCode,
            schedule_id,
            group_id,
            whichDayTime,
            from
        )
    }

    override fun getPhoneViewHolder(rootView: View?): IDetailViewHolder {
        return DetailPhoneViewHolder(
            this@DetailFragment,
            activity,
            childFragmentManager,
            rootView,
            mCallback,
            mFragmentCallback,
            accessCode,
            schedule_id,
            group_id,
            whichDayTime,
            from
        )
    }

    override fun getViewModelClass(): Class<DetailViewModel> {
        return DetailViewModel::class.java
    }

    private var accessCode: String? = ""
    private var schedule_id: Long = -1
    private var group_id: Long = -1
    private var whichDayTime: Long = -1
    private var from = ""

    /**
     * Asks the base class to close this fragment, identified by its class name.
     */
    private fun finish() {
        closeSelf(DetailFragment::class.java.name)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isPad: Boolean = MeetingSDKApp.getInstance().isPad
        // this.isPad keeps the mode last seen here, so only a real change of mode closes the
        // screen. A rotation that keeps isPad true, for example, leaves it open.
        if (isPad != this.isPad) {
            this.isPad = isPad
            handleScreenChange()
        }
    }

    private fun handleScreenChange(){
        finish()
    }

    companion object {
        private const val TAG = "DetailFragment"
        fun newInstance(
            url: String?,
            accessCode: String?,
            schedule_id: Long,
            teamId: Long,
            whichDayTime: Long,
            from: String?
        ): DetailFragment {
            val fragment =
                DetailFragment()
            val bundle =
                BundleUtil.createBundle(
                    "url",
                    url,
                    "access_code",
                    accessCode
                )
            // teamId is stored under the key group_id, which onCreate reads back into the group_id
            // field.
            bundle.putLong("schedule_id", schedule_id)
            bundle.putLong("group_id", teamId)
            bundle.putLong("whichDayTime", whichDayTime)
            bundle.putString("from", from)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // accessCode may end up null if the key is absent, since the field is nullable.
            accessCode = bundle.getString("access_code")
            // Bundle.getLong returns 0 for a missing key, so when arguments exist but lack a key,
            // the -1 initial value becomes 0.
            schedule_id = bundle.getLong("schedule_id")
            group_id = bundle.getLong("group_id")
            whichDayTime = bundle.getLong("whichDayTime")
            // Falls back to an empty string when the key is missing or holds null, keeping from
            // non-null.
            from = bundle.getString("from") ?: ""
        }
    }

    /**
     * Never reset after the first resume, so every resume from the second on refreshes.
     */
    private var isFirst = true

    override fun onResume() {
        super.onResume()
        LogUtil.d(TAG, "onResume | isFirst = $isFirst")
        // Returning from another screen, for example, takes the else branch and calls refreshData.
        if (isFirst) {
            isFirst = false
        } else {
            viewHolder.refreshData()
        }
    }

}
