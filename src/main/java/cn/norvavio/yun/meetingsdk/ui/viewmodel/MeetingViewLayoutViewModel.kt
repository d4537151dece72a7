/*
 * Tracks the meeting's layout mode (mixed, video only or shared content) as a ViewAction that
 * records both the previous and the new mode, and dispatches each delivered change to
 * ViewLayoutSelectedInterface. Both postValue overloads compare the requested mode with
 * getViewLayoutMode and skip a post that repeats it. When nothing is stored, getViewLayoutMode
 * returns BASE_VALUE, 1100, which matches no mode, so all three is* checks are false.
 * createObserverViewModel obtains the owner-scoped instance and wires its observer to
 * dispatchEvent, which calls the callback named by currentLayoutMode.
 */
package cn.norvavio.yun.meetingsdk.ui.viewmodel

import android.annotation.SuppressLint
import android.util.Log
import androidx.annotation.IntDef
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class MeetingViewLayoutViewModel : ViewModel() {

    /**
     * Carries the transition: lasViewLayoutMode is the mode before the post and currentLayoutMode
     * is the mode after it. The integer postValue sets openAsidePanel only when moving to
     * MIX_LAYOUT_MODE and leaves openPanelFragment null. toString serves the log lines that print
     * a ViewAction.
     */
    class ViewAction(
        val lasViewLayoutMode: Int?,
        val currentLayoutMode: Int?,
        val openAsidePanel: Boolean = false,
        val openPanelFragment: String? = null
    ){
        override fun toString(): String {
            return "ViewAction(lasViewLayoutMode=$lasViewLayoutMode, currentLayoutMode=$currentLayoutMode, " +
                    "openAsidePanel=$openAsidePanel, openPanelFragment=$openPanelFragment)"
        }

    }

    private val viewLayoutMode = ProtectedUnPeekLiveData<ViewAction>()

    @IntDef(value = [MIX_LAYOUT_MODE, ONLY_VIDEO_MODE, ONLY_SHARE_CONTENT_MODE])
    @Retention(AnnotationRetention.SOURCE)
    annotation class SelectedViewLayoutMode

    init {
        viewLayoutMode.allowNullValues = true
    }

    fun addSelectedViewModelListener(owner: LifecycleOwner, observer: Observer<ViewAction>) {
        viewLayoutMode.observeAtLeastDestroy(owner, observer, true)
    }

    @MainThread
    fun clearData(){
        Log.d(TAG, "mode clear()")
        // Relies on allowNullValues from init; afterwards getViewLayoutMode falls back to 1100.
        viewLayoutMode.value = null
    }

    fun postValue(@SelectedViewLayoutMode model: Int) {
        Log.d(TAG, "postValue mode :$model")
        if (model == getViewLayoutMode()){
            Log.d(TAG, "postValue mode :$model is the same, not handle");
            return
        }
        // the aside panel is opened only when switching to the mixed layout
        val needClearPanelData = (model == MIX_LAYOUT_MODE)
        // Example: from video only, postValue(1101) builds ViewAction(1102, 1101, true); from an
        // empty state it builds ViewAction(1100, 1101, true), with 1100 as the previous mode.
        val viewAction = ViewAction(getViewLayoutMode(), model,needClearPanelData)
        viewLayoutMode.postValue(viewAction)
    }

    /**
     * Posts the caller's action unchanged, keeping its openAsidePanel and openPanelFragment; only
     * null actions and repeats of the current mode are dropped. An action whose currentLayoutMode
     * is null never equals the Int from getViewLayoutMode, so it is posted, and dispatchEvent then
     * logs it without calling a callback.
     */
    fun postValue(model: ViewAction?){
        if (null == model){
            return
        }
        Log.d(TAG, "postValue mode :$model")
        if (model.currentLayoutMode == getViewLayoutMode()){
            Log.d(TAG, "postValue mode :$model is the same, not handle");
            return
        }
        viewLayoutMode.postValue(model)
    }

    fun getViewLayoutMode() : Int {
        // Reads only the stored value, so a mode passed to postValue counts here once it has been
        // delivered.
        return viewLayoutMode?.value?.currentLayoutMode ?: BASE_VALUE
    }

    fun isVideoLayoutMode(): Boolean {
        return getViewLayoutMode() == ONLY_VIDEO_MODE
    }

    fun isMixedLayoutMode(): Boolean {
        return getViewLayoutMode() == MIX_LAYOUT_MODE
    }

    fun isShareContentLayoutMode(): Boolean {
        return getViewLayoutMode() == ONLY_SHARE_CONTENT_MODE
    }

    /**
     * dispatchEvent passes the whole ViewAction, so implementations can read the previous mode and
     * the panel fields as well as the new mode.
     */
    interface ViewLayoutSelectedInterface{
        fun videoViewLayout(model: ViewAction)

        fun mixedViewLayout(model: ViewAction)

        fun shareContentViewLayout(model: ViewAction)
    }

    companion object {
        const val TAG = "SelectedEnterViewModel"

        const val BASE_VALUE = 1100

        const val MIX_LAYOUT_MODE = BASE_VALUE + 1

        const val ONLY_VIDEO_MODE = BASE_VALUE + 2

        const val ONLY_SHARE_CONTENT_MODE = BASE_VALUE + 4

        /**
         * Returns null without observing when viewModelStoreOwner is null; otherwise all callers
         * with the same store owner share one instance, and each registers its own observer under
         * lifecycleOwner.
         */
        fun createObserverViewModel(
            viewModelStoreOwner: ViewModelStoreOwner?, lifecycleOwner: LifecycleOwner, callback: ViewLayoutSelectedInterface)
        : MeetingViewLayoutViewModel?{
            viewModelStoreOwner?.apply {
                val viewLayoutViewModel = ViewModelProvider(this)[MeetingViewLayoutViewModel::class.java]
                viewLayoutViewModel.addSelectedViewModelListener(lifecycleOwner) {
                        model ->
                    dispatchEvent(model, callback)
                }
                return viewLayoutViewModel
            }
            return null
        }

        @SuppressLint("LongLogTag")
        fun dispatchEvent(model: ViewAction?, viewLayoutInterface: ViewLayoutSelectedInterface?){
            val TAG = "SelectedEnterViewModel"
            if (null == viewLayoutInterface){
                Log.e(TAG, " callback is null")
                return
            }
            val target = viewLayoutInterface.javaClass.simpleName
            Log.d(TAG, "dispatchEvent mode :$model \uff0ctarget: $target")
            if (null != model){
                when(model.currentLayoutMode){
                    null ->{
                        Log.e(TAG, "model is null, don't handle!")
                    }
                    MIX_LAYOUT_MODE ->{
                        viewLayoutInterface.mixedViewLayout(model)
                    }
                    ONLY_VIDEO_MODE ->{
                        viewLayoutInterface.videoViewLayout(model)
                    }
                    ONLY_SHARE_CONTENT_MODE ->{
                        viewLayoutInterface.shareContentViewLayout(model)
                    }
                    else ->{
                        Log.e(TAG, " error params")
                    }
                }
            }
        }
    }
}
