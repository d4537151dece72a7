package com.cydelix.meeting.vm

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel

/**
 * UI state shared by the in-meeting views: whether the tool bars show, whether a document share
 * is on screen, and whether the security tip was closed.
 */
class MeetingUIBindingViewModel : BaseViewModel() {

    private val config = UIBindingConfig()

    @get:JvmName("barVisibleLiveDataValue")
    val barVisibleLiveData = MutableLiveData(config.isBarShowing)

    val hasDocumentShare = MutableLiveData(config.isDocumentShowing)

    /** Once the user closes the security tip it stays closed for this meeting. */
    var isSecurityTipsClosed = false

    /** Last view that changed the bars' visibility. */
    var barVisibleSource = 0
        private set

    fun getBarVisibleLiveData(): MutableLiveData<Boolean> = barVisibleLiveData

    fun onBarVisibleChanged(isShowing: Boolean, source: Int) {
        barVisibleSource = source
        config.isBarShowing = isShowing
        barVisibleLiveData.postValue(isShowing)
    }

    fun onDocumentShowingChanged(isShowing: Boolean) {
        config.isDocumentShowing = isShowing
        hasDocumentShare.postValue(isShowing)
    }
}
