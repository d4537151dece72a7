/*
 * Binds a reward item view to the interaction view model. A click opens the prize history unless
 * the interceptor consumes it, and the view is told each time the prize-not-filled-in value
 * changes.
 */
package com.cydelix.degelate

import com.sellelor.common.base.IItemClickInterceptor
import com.sellelor.common.base.ItemClickListener
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.degelate.base.IRewardItem
import com.cydelix.interact.third.InteractionViewModel

class AwardRecordViewDelegate(
    private val rewardView: IRewardItem,
    private val interceptor: IItemClickInterceptor? = null
) : BaseViewDelegate() {

    private val interactionViewModel: InteractionViewModel by lazy {
        getViewModel(InteractionViewModel::class.java)
    }

    override fun onBind() {
        rewardView.setOnClickListener(object : ItemClickListener {
            override fun onClicked() {
                // A true from onIntercept swallows the click. onItemClicked runs only after the
                // history was opened.
                if (interceptor?.onIntercept() == true) {
                    return
                }

                interactionViewModel.openPrizeHistory()
                interceptor?.onItemClicked()
            }
        })

        // Using this delegate as the lifecycle owner limits updates to its lifecycle. The !! makes
        // a null emission throw.
        interactionViewModel.prizeNotFillInLiveData.observe(this) {
            rewardView.onPrizeNotFillIn(it!!)
        }
    }

}
