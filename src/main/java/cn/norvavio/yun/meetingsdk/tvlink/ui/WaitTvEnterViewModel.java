/*
 * Holds a boolean click event in ProtectedUnPeekLiveData for lifecycle-bound observers;
 * observeClickAction registers through LiveDataObserverHelper and postClickAction publishes
 * through postValue.
 */
package cn.norvavio.yun.meetingsdk.tvlink.ui;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData;
import cn.norvavio.yun.meetingsdk.speech.dialog.LiveDataObserverHelper;

public class WaitTvEnterViewModel extends ViewModel {
    private String meetingUrl;
    private String accessCode;

    private ProtectedUnPeekLiveData<Boolean> clickAction = new ProtectedUnPeekLiveData<>();

    public void observeClickAction(LifecycleOwner lifecycleOwner, Observer<Boolean> observer) {
        if(clickAction != null) {
            // The observer is passed both as the observer and as the identity argument to
            // observeWithIdentity.
            LiveDataObserverHelper.observeWithIdentity(clickAction, observer, lifecycleOwner, observer);
        }
    }

    public void postClickAction(boolean canJoinMeeting) {
        if(clickAction != null) {
            // postValue hands the value to the main thread, so this can be called from a
            // background thread.
            clickAction.postValue(canJoinMeeting);
        }
    }

    public void handleClick() {
    }
}
