/*
 * Holds which view the meeting screen should enter, as one of five integer codes, and hands each
 * change to a callback interface. Callers write a code through postValue or clear it to null with
 * clearData. The is* checks read the stored value and return false for null.
 * createObserverViewModel fetches the instance scoped to a ViewModelStoreOwner and registers an
 * observer that passes each delivered value to dispatchEvent, which maps the code to one method of
 * EnterSelectViewModelInterface.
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

class MeetingSelectedEnterViewModel: ViewModel() {

    private val meetingSelectedEnterViewModel = ProtectedUnPeekLiveData<Int>()

    /**
     * Lint checks that arguments marked with this annotation are one of the five ENTER_ constants;
     * with SOURCE retention it leaves no trace at runtime.
     */
    @IntDef(value = [ENTER_GRID_VIEW, ENTER_SELECTED_USER_VIEW, ENTER_UN_JOINED_USER_VIEW,
                     ENTER_DOC_SHARE_VIEW, ENTER_SCREEN_SHARE_VIEW,
    ])
    @Retention(AnnotationRetention.SOURCE)
    annotation class SelectedEnterViewModel

    init {
        // Set in init, before any observer or write exists, because clearData stores null and
        // observers are typed Observer<Int?>.
        meetingSelectedEnterViewModel.allowNullValues = true
    }

    /**
     * The observer is also called with null after clearData; dispatchEvent logs that case and
     * returns.
     */
    fun addSelectedViewModelListener(owner: LifecycleOwner, observer: Observer<Int?>) {
        meetingSelectedEnterViewModel.observeAtLeastDestroy(owner, observer, true)
    }

    @MainThread
    fun clearData(){
        Log.d(TAG, "mode clear()")
        // Written through the value setter rather than postValue, so this must run on the main
        // thread, as annotated.
        meetingSelectedEnterViewModel.value = null
    }

    fun postValue(@SelectedEnterViewModel model: Int) {
        Log.d(TAG, "postValue mode :$model")
        // Unlike clearData, this goes through postValue, so the is* checks below read value and
        // may not see this code until it has been delivered.
        meetingSelectedEnterViewModel.postValue(model)
    }

    fun getSelectedEnterViewModel() : Int? {
        return meetingSelectedEnterViewModel.value
    }

    fun isGridViewModel(): Boolean {
        // A null value falls through to the elvis and returns false; for example 1001 gives true
        // and 1002 gives false.
        return meetingSelectedEnterViewModel.value?.let { it == ENTER_GRID_VIEW } ?: return false
    }

    fun isUserBigViewModel(): Boolean {
        return meetingSelectedEnterViewModel.value?.let {
            // The return inside let leaves the function directly; both single-user codes count, so
            // 1002 and 1004 give true while 1006 gives false.
            return it == ENTER_SELECTED_USER_VIEW || it == ENTER_UN_JOINED_USER_VIEW
        } ?: return false
    }

    fun isDOCViewModel(): Boolean {
        return meetingSelectedEnterViewModel.value?.let {
            return it == ENTER_DOC_SHARE_VIEW
        } ?: return false
    }

    fun isContentShareModel(): Boolean {
        return meetingSelectedEnterViewModel.value?.let {
            // True for either share code, 1006 or 1007; isDOCViewModel and isScreenShareModel each
            // test only one of them.
            return it == ENTER_DOC_SHARE_VIEW || it == ENTER_SCREEN_SHARE_VIEW
        } ?: return false
    }

    fun isScreenShareModel(): Boolean {
        return meetingSelectedEnterViewModel.value?.let {
            return it == ENTER_SCREEN_SHARE_VIEW
        } ?: return false
    }

    fun isDocShareModel(): Boolean{
        return meetingSelectedEnterViewModel.value?.let {
            return it == ENTER_DOC_SHARE_VIEW
        } ?: return false
    }

    /**
     * Has one method per ENTER_ constant; dispatchEvent calls exactly one of them for each
     * recognised code.
     */
    interface EnterSelectViewModelInterface{
        fun enterGridView()

        fun enterSelectedUserView()

        fun enterUnjoinedUserView()

        fun enterDocShareView()

        fun enterScreenShareView()
    }

    companion object {
        const val TAG = "SelectedEnterViewModel"

        /**
         * Codes sit above 1000 and are not consecutive: 1001, 1002, 1004, 1006 and 1007.
         */
        private const val BASE_VALUE = 1000

        const val ENTER_GRID_VIEW = BASE_VALUE + 1

        const val ENTER_SELECTED_USER_VIEW = BASE_VALUE + 2

        const val ENTER_UN_JOINED_USER_VIEW = BASE_VALUE + 4

        const val ENTER_DOC_SHARE_VIEW = BASE_VALUE + 6

        const val ENTER_SCREEN_SHARE_VIEW = BASE_VALUE + 7

        /**
         * Returns null and registers nothing when viewModelStoreOwner is null. ViewModelProvider
         * returns the same instance for the same store owner, so callers sharing an owner share
         * one value. The observer is tied to lifecycleOwner, which may be a different owner.
         */
        fun createObserverViewModel(
            viewModelStoreOwner: ViewModelStoreOwner?,lifecycleOwner: LifecycleOwner, callback: EnterSelectViewModelInterface)
        : MeetingSelectedEnterViewModel?{
            viewModelStoreOwner?.apply {
                val selectedEnterViewModel = ViewModelProvider(this)[MeetingSelectedEnterViewModel::class.java]
                selectedEnterViewModel.addSelectedViewModelListener(lifecycleOwner) {
                        model ->
                    dispatchEvent(model, callback)
                }
                return selectedEnterViewModel
            }
            return null
        }

        @SuppressLint("LongLogTag")
        fun dispatchEvent(model: Int?, selectedViewModelInterface: EnterSelectViewModelInterface?){
            val TAG = "SelectedEnterViewModel"
            if (null == selectedViewModelInterface){
                Log.e(TAG, " callback is null")
                return
            }
            val target = selectedViewModelInterface.javaClass.simpleName
            Log.d(TAG, "dispatchEvent mode :$model \uff0ctarget: $target")
            if (null == model){
                Log.e(TAG, "model is null, don't handle!")
                return
            }
            when(model){
                ENTER_GRID_VIEW ->{
                    selectedViewModelInterface.enterGridView()
                }
                ENTER_SELECTED_USER_VIEW ->{
                    selectedViewModelInterface.enterSelectedUserView()
                }
                ENTER_UN_JOINED_USER_VIEW ->{
                    selectedViewModelInterface.enterUnjoinedUserView()
                }
                ENTER_DOC_SHARE_VIEW ->{
                    selectedViewModelInterface.enterDocShareView()
                }
                ENTER_SCREEN_SHARE_VIEW ->{
                    selectedViewModelInterface.enterScreenShareView()
                }
                else ->{
                    Log.e(TAG, " error params")
                }
            }
        }
    }
}
