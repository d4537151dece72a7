/*
 * Hosts the meeting history screen and binds it to HistoryViewModel. getPadViewHolder and
 * getPhoneViewHolder both build a HistoryPhoneViewHolder from the same arguments, so phone and pad
 * layouts get the same view holder.
 */
package cn.norvavio.yun.meetingsdk.ui.home.history

import android.view.View
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenBaseFragment
import cn.norvavio.yun.meetingsdk.ui.home.history.viewholder.HistoryPhoneViewHolder

class HistoryFragment : MultiScreenBaseFragment<IHistoryViewHolder, HistoryViewModel>() {
    override fun getLayout(): Int {
        return MeetingSdkResources.layout.meetingsdk_fragment_history
    }

    override fun getViewModelClass(): Class<HistoryViewModel> {
        return HistoryViewModel::class.java
    }

    override fun getPadViewHolder(rootView: View?): IHistoryViewHolder {
        return HistoryPhoneViewHolder(
                this,
                activity,
                childFragmentManager,
                rootView,
                mCallback,
                mFragmentCallback
        )
    }

    override fun getPhoneViewHolder(rootView: View?): IHistoryViewHolder {
        return HistoryPhoneViewHolder(
                this,
                activity,
                childFragmentManager,
                rootView,
                mCallback,
                mFragmentCallback
        )
    }
}
