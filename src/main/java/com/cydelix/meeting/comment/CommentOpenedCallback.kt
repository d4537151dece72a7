/*
 * Reacts to the comment view opening. It opens the desktop comment with no argument, cancels two
 * pending runnables on the model's handler, then sets the edit status to expanded and turns
 * drawing on.
 */
package com.cydelix.meeting.comment

import androidx.lifecycle.viewModelScope
import com.cydelix.meeting.comment.bean.CommentEditStatus
import kotlinx.coroutines.launch

class CommentOpenedCallback(private val model: CommentViewModel) :
    CommentViewModel.OnCommentOpenCallBack {

    override fun onCommentOpened() {
        model.openDeskTopComment(null)
        // Removing both queued runnables stops a scheduled toast hide or loading display from
        // firing after the view has opened.
        model.commentHandler.removeCallbacks(model.hideCommentToast)
        model.commentHandler.removeCallbacks(model.showCommentLoading)
        model.viewModelScope.launch {
            model.commentEditStatus.value = CommentEditStatus.SHOW_AND_EXPAND
            model.commentDrawStatus.value = true
        }
    }

}
