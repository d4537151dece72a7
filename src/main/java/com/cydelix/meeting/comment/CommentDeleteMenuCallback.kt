/*
 * Turns a choice in the comment bottom menu into a delete request sent through the pool
 * container's JS handler. The label is matched to pick the mode string "delall", "delmine" or
 * "delother".
 */
package com.cydelix.meeting.comment

import com.sellelor.common.popup.impl.BottomListDialog
import com.cydelix.comment.util.WebApi
import com.cydelix.meeting.pool.AbstractPoolContainer
import com.cydelix.tangmeeting.AppResources

class CommentDeleteMenuCallback(private val poolContainer: AbstractPoolContainer) :
    BottomListDialog.MenuChoseCallBack {

    override fun onMenuChose(menu: String?, layoutPosition: Int) {
        // Labels are compared with freshly looked-up localized strings on each call. A null menu
        // or any other text matches no branch, and then nothing is sent.
        when (menu) {
            CommentViewModel.getString(AppResources.string.gnet_comment_more_clear_all) ->
                poolContainer.callJsHandler(WebApi.delComments, "delall")
            CommentViewModel.getString(AppResources.string.gnet_comment_more_clear_mine) ->
                poolContainer.callJsHandler(WebApi.delComments, "delmine")
            CommentViewModel.getString(AppResources.string.gnet_comment_more_clear_other) ->
                poolContainer.callJsHandler(WebApi.delComments, "delother")
        }
    }
}
