/*
 * Keeps the phone's orientation, portrait or landscape, as a ViewAction holding the previous and
 * the new mode, and dispatches each delivered change to ViewLayoutOrientationInterface. Posting
 * and reading are split: postedLayoutMode remembers the last mode handed to postValue, and
 * latestLayoutMode prefers it over the delivered value. As a result, duplicate checks see a post
 * that has not arrived yet, while getViewLayoutMode and the is* checks see only delivered values.
 * Without any stored value the mode counts as PORTRAIT_MODE, 1201.
 */
package cn.norvavio.yun.meetingsdk.ui.viewmodel

import android.annotation.SuppressLint
import androidx.annotation.IntDef
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class PhoneOrientationViewModel : ViewModel() {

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

    // Mode of the most recent post, which may not have been delivered yet.
    @Volatile
    private var postedLayoutMode: Int? = null

    /**
     * Example: before any post both sources are empty, so this gives 1201.
     */
    private fun latestLayoutMode(): Int = postedLayoutMode ?: getViewLayoutMode()

    @IntDef(value = [PORTRAIT_MODE, LAND_MODE])
    @Retention(AnnotationRetention.SOURCE)
    annotation class OrientationViewLayoutMode

    init {
        viewLayoutMode.allowNullValues = true
    }

    fun addSelectedViewModelListener(owner: LifecycleOwner, observer: Observer<ViewAction>){
        viewLayoutMode.observeAtLeastDestroy(owner, observer, true)
    }

    @MainThread
    fun clearData(){
        LogUtil.d(TAG, "mode clear()")
        // Clearing means returning to portrait rather than storing null, so observers get an
        // ordinary portrait ViewAction; if portrait is already the latest mode, nothing is posted.
        postValue(PORTRAIT_MODE)
    }

    fun postValue(@OrientationViewLayoutMode model: Int) {
        LogUtil.d(TAG, "postValue mode :$model")
        if (model == latestLayoutMode()){
            LogUtil.d(TAG, "postValue mode :$model is the same, not handle");
            return
        }
        // Example: on a fresh instance, postValue(1202) builds ViewAction(1201, 1202) with
        // openAsidePanel false. An immediate second postValue(1202) is skipped even before
        // delivery, because postedLayoutMode is already 1202.
        val viewAction = ViewAction(latestLayoutMode(), model,)
        // Recorded before posting, so the duplicate check of any following call already sees this
        // mode.
        postedLayoutMode = model
        viewLayoutMode.postValue(viewAction)
    }

    fun postValue(model: ViewAction?){
        if (null == model){
            return
        }
        LogUtil.d(TAG, "postValue mode :$model")
        if (model.currentLayoutMode == latestLayoutMode()){
            LogUtil.d(TAG, "postValue mode :$model is the same, not handle");
            return
        }
        // A null mode is recorded as PORTRAIT_MODE, the same fallback getViewLayoutMode uses,
        // while the posted action keeps its null mode and dispatchEvent only logs it.
        postedLayoutMode = model.currentLayoutMode ?: PORTRAIT_MODE
        viewLayoutMode.postValue(model)
    }

    fun getViewLayoutMode() : Int {
        // Reads only the delivered value and never postedLayoutMode, so right after
        // postValue(LAND_MODE) this method and isLandLayoutMode can still report portrait until
        // delivery.
        return viewLayoutMode?.value?.currentLayoutMode ?: PORTRAIT_MODE
    }

    fun isPortraitLayoutMode(): Boolean {
        return getViewLayoutMode() == PORTRAIT_MODE
    }

    fun isLandLayoutMode(): Boolean {
        return getViewLayoutMode() == LAND_MODE
    }

    interface ViewLayoutOrientationInterface{
        fun portraitLayoutMode(model: ViewAction)

        fun landLayoutMode(model: ViewAction)
    }

    companion object {
        const val TAG = "ShareLayoutViewModel"

        const val BASE_VALUE = 1200

        const val PORTRAIT_MODE = BASE_VALUE + 1

        const val LAND_MODE = BASE_VALUE + 2

        /**
         * Returns null without observing when viewModelStoreOwner is null; callers sharing a store
         * owner share one instance and so one orientation state.
         */
        fun createObserverViewModel(
            viewModelStoreOwner: ViewModelStoreOwner?, lifecycleOwner: LifecycleOwner, callback: ViewLayoutOrientationInterface)
        : PhoneOrientationViewModel?{
            viewModelStoreOwner?.apply {
                val viewLayoutViewModel = ViewModelProvider(this)[PhoneOrientationViewModel::class.java]
                viewLayoutViewModel.addSelectedViewModelListener(lifecycleOwner) {
                        model ->
                    dispatchEvent(model, callback)
                }
                return viewLayoutViewModel
            }
            return null
        }

        @SuppressLint("LongLogTag")
        fun dispatchEvent(model: ViewAction?, viewLayoutInterface: ViewLayoutOrientationInterface?){
            val TAG = "ShareLayoutViewModel"
            if (null == viewLayoutInterface){
                LogUtil.e(TAG, " callback is null")
                return
            }
            val target = viewLayoutInterface.javaClass.simpleName
            LogUtil.d(TAG, "dispatchEvent mode :$model \uff0ctarget: $target")
            if (null != model){
                when(model.currentLayoutMode){
                    null ->{
                        LogUtil.e(TAG, "model is null, don't handle!")
                    }
                    PORTRAIT_MODE ->{
                        viewLayoutInterface.portraitLayoutMode(model)
                    }
                    LAND_MODE ->{
                        viewLayoutInterface.landLayoutMode(model)
                    }
                    else ->{
                        LogUtil.e(TAG, " error params")
                    }
                }
            }
        }
    }
}
