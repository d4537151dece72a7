/*
 * Ties a toolbar share item to the share status and to a child ShareStreamViewDelegate. On bind it
 * observes a boolean share status from ShareViewModel and pushes STARTED or NONE to the item. A
 * click that the optional interceptor does not veto asks the child delegate to start sharing, then
 * notifies the interceptor. The child delegate is created and bound at the end of onBind, and the
 * click handler relies on it having been assigned by then.
 */
package com.cydelix.degelate.toolbar

import com.sellelor.common.base.IItemClickInterceptor
import com.sellelor.common.base.ItemClickListener
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.degelate.ShareStreamViewDelegate
import com.cydelix.degelate.base.IShareItem
import com.cydelix.degelate.base.ShareState
import com.cydelix.meeting.vm.ShareViewModel

/**
 * 共享相关逻辑代理
 */
class ShareItemViewDelegate(private val shareItem: IShareItem,
                            private val itemClickInterceptor: IItemClickInterceptor? = null) : BaseViewDelegate() {

    private lateinit var shareStreamViewDelegate: ShareStreamViewDelegate

    private var currentShareState = ShareState.NONE

    /**
     * Resolved on first use, which happens at the start of onBind.
     */
    private val shareViewModel: ShareViewModel by lazy {
        getViewModel(ShareViewModel::class.java)
    }

    override fun onBind() {
        // True maps to STARTED and false to NONE; the cached state and the item are updated
        // together.
        shareViewModel.getShareStatus(3).observe(this, {
            if (it) {
                currentShareState = ShareState.STARTED
                shareItem.onShareStateChanged(ShareState.STARTED)
            } else {
                currentShareState = ShareState.NONE
                shareItem.onShareStateChanged(ShareState.NONE)
            }
        })

        shareItem.setOnClickListener(object : ItemClickListener {
            override fun onClicked() {
                if (itemClickInterceptor?.onIntercept() == true) {
                    return
                }

                shareStreamViewDelegate.handleStartShare()
                itemClickInterceptor?.onItemClicked()
            }
        })

        shareStreamViewDelegate = ShareStreamViewDelegate()
        bindDelegate(shareStreamViewDelegate)
    }
}
