// Lines of another version of InMeetingActivity, moved out of InMeetingActivity.kt so that the class compiles;
// this piece stays out of the build (build/out/cydelix-meeting.txt). They call members written nowhere in the tree
// (controlViewModel.setLockChange, isVertical, isMeetingBtnOperation, showSpeaker, BaseApp.isMeetingReady,
// LogUtil.uploadLogFile, StreamPoolViewDelegate.initPools/backHome/onStreamPoolClicked, mPoolLayout, isPortrait,
// voteViewModel, AudioViewModel.EVENT_ENABLE_AUDIO_FAIL/EVENT_FIRST_ENABLE_AUDIO_FAIL, showFirstMicFailTip,
// TipsViewDelegate.dismiss/SEND_TIP_TYPE_LIVE_ON, MeetingControlViewModel.handleOperation).
package com.cydelix.meeting.ui

// in InMeetingActivity.dataObserver (the lockChange observer, after setRotateScreenView()):
            controlViewModel.setLockChange(it, isVertical())

// in InMeetingActivity.dataObserver (the meetingQuitChange observer, after the meeting manager's quit):
            isMeetingBtnOperation = false

// in InMeetingActivity.dataObserver:
        meetingControlViewModel.speakerData.observe(this) {
            showSpeaker(it)
        }

// in InMeetingActivity.dataObserver (the meetingReadyChange observer):
            if (BaseApp.appContext.isMeetingReady) {
                LogUtil.getInstance().uploadLogFile()
            }

// in InMeetingActivity.dataObserver (the releasePoolContainer observer):
            // True rebuilds the pools into mPoolLayout, and false returns the delegate to its home
            // layout for the current orientation.
            if (it) {
                streamPoolViewDelegate.initPools(mPoolLayout)
            } else {
                streamPoolViewDelegate.backHome(isPortrait)
            }

// in InMeetingActivity.initData (onGlobalLayout of meetingToolBar):
                launch {
                    //show vote if first join meeting
                    voteViewModel.handleJoinMeetingVote()
                }

// in InMeetingActivity.initListener:
        audioViewModel.audioStatusChangeEvent.observe(this) { event ->
            when (event) {
                AudioViewModel.EVENT_ENABLE_AUDIO_FAIL -> {
                    showToast(R.string.gnet_open_voice_fail_hint)
                }
                AudioViewModel.EVENT_FIRST_ENABLE_AUDIO_FAIL -> {
                    baseAudioViewDelegate.showFirstMicFailTip()
                }
            }
        }

// in InMeetingActivity.dataObserver (the showTipLiveData observer, after `if (show) tipsViewDelegate.showLiveTip()`):
            else tipsViewDelegate.dismiss(TipsViewDelegate.SEND_TIP_TYPE_LIVE_ON)

// in InMeetingActivity.initView:
        gnetPoolContainer.setOnClickListener {
            // A click the stream pool doesn't consume falls through to the bar: the hide is rescheduled
            // so the bars stay up for a while after a tap.
            val handled = streamPoolViewDelegate.onStreamPoolClicked()
            if (!handled) {
                LogUtil.d("InMeetingActivity", "streamPoolViewDelegate.handleClick()=${handled}")
                delayHideBar(3)
            }
        }

// in InMeetingActivity.handleBarrage (barrage off, sync on, self host or join host, after mChatRoomLayout.hide(8)):
                    meetingControlViewModel.handleOperation(2)

// in InMeetingActivity.handleBarrage (barrage on, sync on, self host or join host):
                    meetingControlViewModel.handleOperation(2)
