// Lines of another version of StreamService, moved out of StreamService.kt so that the class compiles;
// this piece stays out of the build (build/out/cydelix-sdk.txt). They call members written nowhere in the
// tree (isShareOver, VideoService.mute, StreamInfo.isDocumentTemp, ResultType, StreamInfo.getViewInstance,
// IPoolMode.isInitSuccessful and layoutProperty). DocumentService never sends onDocumentShare or
// onDocumentCancel, and nothing calls the two checks.
package com.cydelix.service

// in StreamService.documentServiceCallBack:
		override fun onDocumentShare(senderId: Long, streamInfo: StreamInfo?, isNeedAutoSetMediaTab: Boolean) {
			onStreamAdd(streamInfo)

			if (isShareOver()) {
				videoService?.mute(false)
			}

			if (streamInfo == null) {
				return
			}
			if (!ConfigService.canSupportRenderWpsDoc(streamInfo.streamType)) {
				return
			}
			if (streamInfo.isDocumentTemp()) {
				return
			}
			// The media tab is switched only for a renderable, non-temporary document that another
			// user shared.
			if (isNeedAutoSetMediaTab && streamInfo.sourceId != userService?.selfId) {
				notifyMediaListChanged(ResultType.SET_CURRENT_MEDIA_TAB)
			}
		}

		override fun onDocumentCancel(senderId: Long, streamInfo: StreamInfo?, onWindowsCloseFromDocument: Boolean) {
			// Closing the window from the document only drops its view instance and notifies
			// observers; onStreamRemove is not called for the stream.
			if (onWindowsCloseFromDocument) {
				streamInfo?.let { info ->
					poolMode?.removeMedia(info.getViewInstance())?.let { viewPage ->
						mediaListChangeObservable.notifyObservers {
							onViewInstanceListChanged(currentPoolMode, viewPage)
						}
					}
				}
			} else {
				streamInfo?.let { onStreamRemove(it.streamType, it.streamId, senderId) }
			}
		}

// in StreamService:
    fun isInitSuccessful() = poolMode?.isInitSuccessful() ?: false

    open fun shouldBulletinBoardSwitchGroup(): Boolean {
        val layoutProperty = poolMode?.layoutProperty
        val aviViews = layoutProperty?.aviViews ?: 0
        // This is true only when at least one view is available and exactly one view is shown per
        // page.
        return aviViews > 0 && layoutProperty?.realViewsPerPage == 1
    }
