/*
 * Handles the result of a photo output. On success it saves the pool container's share photo, if
 * there is one, to the device photos as Base64, then shows a save-success toast. On failure
 * nothing happens.
 */
package com.cydelix.meeting.comment

import com.cydelix.meeting.pool.AbstractPoolContainer
import com.cydelix.tangmeeting.AppResources

internal class OutputPhotoCallback(private val poolContainer: AbstractPoolContainer, private val model: CommentViewModel) :
    (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            poolContainer.saveSharePhoto()?.let {
                Base64ImageUtil.saveImageToPhotos(
                    CommentViewModel.context,
                    Base64ImageUtil.bitmapToBase64(it)
                )
            }
            // The toast is shown even when saveSharePhoto returns null and no image was saved.
            model.showToast(CommentViewModel.getString(AppResources.string.gnet_comment_save_success))
        }
    }

}
