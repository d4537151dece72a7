/*
 * Abstract fragment base for meeting views that also declares itself a lifecycle owner; its attach
 * override only hands the context on to the fragment.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public abstract class MeetingBaseView extends Fragment implements IMeetingView, LifecycleOwner {

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
