/*
 * Drives the screen of a user held in the waiting room: it listens to the waiting-room service,
 * the meeting service and the waiting-room chat, and posts each event into its own LiveData for
 * the screen to observe. All three registrations are made in init and undone in onCleared. Init
 * also asks the service whether the host is in the meeting; the answer comes through
 * onHostInMeetingChanged. User actions such as becoming host, quitting and keeping the audio alive
 * go straight to the matching service.
 */
package com.cydelix.meeting.waiting.vm

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.sellelor.common.livedata.EventData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.common.utils.UserAvatarHelper
import com.cydelix.meeting.waiting.WaitingRoomCustom
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.meeting.waiting.WaitingRoomServiceListener
import com.cydelix.service.ServiceManager
import com.cydelix.service.WaitingRoomChatService
import com.cydelix.service.audio.MeetingAudioService
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.user.UserService
import com.tang.meetingsdk.QuitReason
import com.tang.meetingsdk.bean.MeetingStatus

/**
 * The waiting screen of a user held in the waiting room.
 */
class WaitingRoomViewModel : BaseViewModel(), WaitingRoomServiceListener, MeetingServiceCallBack,
    WaitingRoomChatService.ChatServiceCallBack {

    private val waitingRoomService by lazy { ServiceManager.getService<WaitingRoomService>() }
    private val meetingService by lazy { ServiceManager.getService<MeetingService>() }
    private val userService by lazy { ServiceManager.getService<UserService>() }
    private val chatService by lazy { ServiceManager.getService<WaitingRoomChatService>() }

    /**
     * Open or closed state of the waiting room; the id of the user who changed it is dropped.
     */
    val waittingRoomStatus = MutableLiveData<Boolean>()
    val totalUnReadCount = MutableLiveData<Long>()
    val inWaitingRoom = MutableLiveData<Boolean>()
    /**
     * Nullable because onQuit may report a null reason, which is posted as given.
     */
    val meetingQuitChange = MutableLiveData<QuitReason?>()
    /**
     * True after onReConnected, false after onDisConnected.
     */
    val connectedChange = MutableLiveData<Boolean>()
    val meetingStatusChange = MutableLiveData<MeetingStatus>()
    val hostInMeetingLiveData = MutableLiveData<Boolean>()
    val roleChangeFailedEvent = MutableLiveData<EventData<Long>>()

    /**
     * Read from the service on every access, not cached here.
     */
    val waitingRoomCustom: WaitingRoomCustom
        get() = waitingRoomService.waitingRoomCustom

    init {
        waitingRoomService.addWaitingRoomServiceListener(this)
        meetingService.addMeetingCallback(this)
        chatService.addChatCallback(this)
        // Runs after the listeners are added, so an answer sent to onHostInMeetingChanged finds
        // this view model registered.
        waitingRoomService.checkHostInMeeting()
    }

    fun keepLive(isKeepLive: Boolean) {
        // The audio service is looked up on each call, not held lazily like the other services.
        ServiceManager.getService<MeetingAudioService>().keepLive(isKeepLive)
    }

    fun blurBackground(imageView: ImageView) {
        // Uses the own user's avatar image, blurred into imageView.
        UserAvatarHelper.blur(userService.self.imagePath, imageView)
    }

    /**
     * The logo frame shows only when the waiting room has a custom logo.
     */
    fun loadLogo(activity: Activity, avatarLayout: FrameLayout, logoView: ImageView, logo: String?) {
        // A null or empty logo hides the whole frame; logoView keeps whatever it showed.
        if (logo.isNullOrEmpty()) {
            avatarLayout.visibility = View.GONE
            return
        }
        avatarLayout.visibility = View.VISIBLE
        // Glide ties this load to the activity's lifecycle.
        Glide.with(activity).load(logo).into(logoView)
    }

    fun becomeHost() {
        userService.becomeHost()
    }

    fun quit() {
        meetingService.leaveMeeting()
    }

    override fun onSetWRStatusChanged(isOpen: Boolean, userId: Long) {
        waittingRoomStatus.postValue(isOpen)
    }

    override fun onSelfStatusInWaitingRoom(inWaitingRoom: Boolean) {
        this.inWaitingRoom.postValue(inWaitingRoom)
    }

    override fun onReConnected() {
        connectedChange.postValue(true)
    }

    override fun onDisConnected() {
        connectedChange.postValue(false)
    }

    override fun onHostInMeetingChanged(hostInMeeting: Boolean) {
        hostInMeetingLiveData.postValue(hostInMeeting)
    }

    /**
     * Posted wrapped in EventData, unlike the other callbacks, whose values are posted as they
     * are.
     */
    override fun onChangeUserRoleFailed(errorId: Long) {
        roleChangeFailedEvent.postValue(EventData(errorId))
    }

    override fun onQuit(reason: QuitReason?) {
        meetingQuitChange.postValue(reason)
    }

    /**
     * postValue keeps only the latest value when several statuses arrive before the main thread
     * delivers, so a status in between can be skipped.
     */
    override fun onStatusChanged(status: MeetingStatus) {
        meetingStatusChange.postValue(status)
    }

    override fun onTotalUnReadChanged(count: Long) {
        totalUnReadCount.postValue(count)
    }

    /**
     * Undoes the three registrations made in init so the services stop calling this cleared view
     * model.
     */
    override fun onCleared() {
        waitingRoomService.removeWaitingRoomServiceListener(this)
        meetingService.removeMeetingCallback(this)
        chatService.removeChatCallback(this)
        super.onCleared()
    }
}
