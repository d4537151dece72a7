/*
 * Shows a feedback item as enabled or disabled according to the SDK's feedback module. On a click
 * the interceptor does not consume, it opens feedback with the customer red-dot flag and the
 * customer parameters taken from two view models.
 */
package com.cydelix.degelate

import androidx.fragment.app.FragmentActivity

import com.sellelor.common.base.IItemClickInterceptor
import com.sellelor.common.base.ItemClickListener
import com.cydelix.TangSdkApp
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.degelate.base.IFeedbackItem
import com.cydelix.meeting.vm.CustomerViewModel
import com.cydelix.meeting.vm.MeetingControlViewModel

class FeedbackViewDelegate(
    private val feedbackItem: IFeedbackItem,
    private val itemClickInterceptor: IItemClickInterceptor? = null
) : BaseViewDelegate() {

    private val customerViewModel: CustomerViewModel by lazy {
        getViewModel(CustomerViewModel::class.java)
    }

    private val meetingControlViewModel: MeetingControlViewModel by lazy {
        getViewModel(MeetingControlViewModel::class.java)
    }

    override fun onBind() {
        // The enabled state is read once, at bind time. Later changes in the module do not reach
        // the item unless onBind runs again.
        feedbackItem.onFeedbackEnable(TangSdkApp.modules.feedbackEnable())
        feedbackItem.setOnClickListener(object : ItemClickListener {
            override fun onClicked() {
                if (itemClickInterceptor?.onIntercept() == true) {
                    return
                }
                // If feedback() returns null nothing opens, but onItemClicked still runs. The
                // context must be a FragmentActivity or the cast throws.
                TangSdkApp.modules.feedback()?.openFeedback(
                    context as FragmentActivity,
                    meetingControlViewModel.hasCustomerRedDot,
                    customerViewModel.getCustomerParam()
                )
                itemClickInterceptor?.onItemClicked()
            }
        })
    }
}
