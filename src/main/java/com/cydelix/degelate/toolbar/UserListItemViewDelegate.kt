/*
 * Wires the user-list toolbar item so that a click the optional interceptor does not veto first
 * notifies the interceptor, then asks the hosting activity to open the user list. The activity
 * must implement IUserListHandler; otherwise the click is only logged as an error.
 */
package com.cydelix.degelate.toolbar

import com.sellelor.common.base.IItemClickInterceptor
import com.sellelor.common.base.ItemClickListener
import com.sellelor.common.utils.LogUtil
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.degelate.base.IUserListHandler
import com.cydelix.degelate.base.IUserListItem

class UserListItemViewDelegate(private val userListItem: IUserListItem,
                               private val itemClickInterceptor: IItemClickInterceptor? = null) : BaseViewDelegate() {

    companion object {
        private const val TAG = "UserList"
    }

    override fun onBind() {
        userListItem.setOnClickListener(object : ItemClickListener {
            override fun onClicked() {
                if (itemClickInterceptor?.onIntercept() == true) {
                    return
                }

                // The interceptor hears of the click before the activity type is checked, so it is
                // notified even when the list cannot be opened.
                itemClickInterceptor?.onItemClicked()

                val boundActivity = getBoundActivity()
                if (boundActivity is IUserListHandler) {
                    boundActivity.openUserList()
                } else {
                    LogUtil.e(TAG, "bounding activity is not a instance of IUserListHandler")
                }
            }
        })
    }

}
