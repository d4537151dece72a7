/*
 * Holds the selected meeting view mode as a nullable Int code in a `ProtectedUnPeekLiveData` and
 * routes each change to an `EnterSelectViewModelInterface` callback. Producers call `postValue`
 * (the field comment marks it for notifications from worker threads), and `clearData` resets the
 * mode to null on the main thread. `createObserverViewModel` gets the instance scoped to a
 * `ViewModelStoreOwner` and registers an observer. Each emitted code passes through
 * `dispatchEvent`, which maps it to one callback method. The `is...` query methods read the
 * current value and compare it with the `ENTER_*` codes.
 */
package cn.norvavio.yun.meetingsdk.ui.viewmodel

import android.annotation.SuppressLint
import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData

class MeetingPageSelectedViewModel : ViewModel() {
    /*子线程通知 + 选择视图模式 */
    private val meetingSelectedEnterViewModel = ProtectedUnPeekLiveData<Int?>().apply {
        // Null must be allowed so that `clearData` can store it; `dispatchEvent` logs a null and
        // ignores it.
        this.allowNullValue(true)
    }

    interface EnterSelectViewModelInterface {
        fun enterGridView()
        fun enterSelectedUserView()
        fun enterUnjoinedUserView()
        fun enterDocShareView()
        fun enterScreenShareView()
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class SelectedEnterViewModel

    fun addSelectedViewModelListener(owner: LifecycleOwner, observer: Observer<Int?>) {
        this.meetingSelectedEnterViewModel.observe(owner, observer, true)
    }

    @MainThread
    fun clearData() {
        Log.d(TAG, "mode clear()")
        // This assigns `value` directly rather than posting, which is why the method is
        // `@MainThread`; observers receive null, which `dispatchEvent` drops.
        this.meetingSelectedEnterViewModel.value = null
    }

    fun getSelectedEnterViewModel(): Int? {
        return meetingSelectedEnterViewModel.value
    }

    fun postValue(@SelectedEnterViewModel mode: Int) {
        Log.d(TAG, "postValue mode :" + mode)
        // Unlike `clearData`, this posts the value, so a read straight afterwards through
        // `getSelectedEnterViewModel` may still return the previous mode.
        this.meetingSelectedEnterViewModel.postValue(mode)
    }

    fun isGridViewModel(): Boolean {
        return meetingSelectedEnterViewModel.value != null && meetingSelectedEnterViewModel.value == ENTER_GRID_VIEW
    }

    fun isUserBigViewModel(): Boolean {
        // The big user view covers two codes, 102 for a selected user and 104 for a user who has
        // not joined, so either one returns true.
        return (meetingSelectedEnterViewModel.value != null && meetingSelectedEnterViewModel.value == ENTER_SELECTED_USER_VIEW)
                || (meetingSelectedEnterViewModel.value != null && meetingSelectedEnterViewModel.value == ENTER_UN_JOINED_USER_VIEW)
    }

    fun isDocShareModel(): Boolean {
        return meetingSelectedEnterViewModel.value != null && meetingSelectedEnterViewModel.value == ENTER_DOC_SHARE_VIEW
    }

    fun isScreenShareModel(): Boolean {
        return meetingSelectedEnterViewModel.value != null && meetingSelectedEnterViewModel.value == ENTER_SCREEN_SHARE_VIEW
    }

    /**
     * Makes the same comparison as `isDocShareModel`.
     */
    fun isDOCViewModel(): Boolean {
        return meetingSelectedEnterViewModel.value != null && meetingSelectedEnterViewModel.value == ENTER_DOC_SHARE_VIEW
    }

    /**
     * True for either content-sharing code, 106 for a document or 107 for a screen; any other
     * code, or null, gives false.
     */
    fun isContentShareModel(): Boolean {
        if (meetingSelectedEnterViewModel.value != null && meetingSelectedEnterViewModel.value == ENTER_DOC_SHARE_VIEW) {
            return true
        }
        if (meetingSelectedEnterViewModel.value != null && meetingSelectedEnterViewModel.value == ENTER_SCREEN_SHARE_VIEW) {
            return true
        }
        return false
    }

    companion object {
        const val TAG = "SelectedEnterViewModel"
        /**
         * The codes are 101, 102, 104, 106 and 107, and 103 and 105 are not assigned;
         * `dispatchEvent` logs unassigned codes as errors.
         */
        private const val BASE_VALUE = 100
        const val ENTER_GRID_VIEW = BASE_VALUE + 1
        const val ENTER_SELECTED_USER_VIEW = BASE_VALUE + 2
        const val ENTER_UN_JOINED_USER_VIEW = BASE_VALUE + 4
        const val ENTER_DOC_SHARE_VIEW = BASE_VALUE + 6
        const val ENTER_SCREEN_SHARE_VIEW = BASE_VALUE + 7

        @SuppressLint("LongLogTag")
        fun dispatchEvent(@SelectedEnterViewModel model: Int?, callback: EnterSelectViewModelInterface?) {
            // A null callback returns before anything is dispatched, so the event is lost and not
            // retried.
            if(callback == null){
                Log.e(TAG," callback is null")
                return
            }

            Log.d(TAG, "dispatchEvent mode :" + model + " ，target: " + callback.javaClass.simpleName)
            // Each assigned code calls exactly one interface method. For example, 107 calls
            // `enterScreenShareView`, while 103 falls through to `else` and is only logged.
            when (model) {
                null -> {
                    Log.e(TAG, "model is null, don't handle!")
                }
                ENTER_GRID_VIEW -> {

                    callback.enterGridView()
                }
                ENTER_SELECTED_USER_VIEW -> {
                    callback.enterSelectedUserView()
                }
                ENTER_UN_JOINED_USER_VIEW -> {
                    callback.enterUnjoinedUserView()
                }
                ENTER_DOC_SHARE_VIEW -> {
                    callback.enterDocShareView()
                }
                ENTER_SCREEN_SHARE_VIEW ->{
                    callback.enterScreenShareView()
                }
                else -> {
                    Log.e(TAG, " error params")
                }
            }
        }

        fun createObserverViewModel(
            viewModelStoreOwner: ViewModelStoreOwner?,
            lifecycleOwner: LifecycleOwner,
            callback: EnterSelectViewModelInterface
        ): MeetingPageSelectedViewModel? {
            // Without an owner, no instance is obtained and no observer is registered, so the
            // caller receives null.
            if (viewModelStoreOwner == null) {
                return null
            }
            // `ViewModelProvider` returns the same instance for the same owner, so each call adds
            // another observer to that shared live data.
            return ViewModelProvider(viewModelStoreOwner).get(
                MeetingPageSelectedViewModel::class.java
            ).apply {
                // Each emitted code is forwarded to this caller's callback only while
                // `lifecycleOwner` allows the observer to be active.
                addSelectedViewModelListener(lifecycleOwner, Observer<Int?> { dispatchEvent(it, callback) })
            }
        }
    }
}
