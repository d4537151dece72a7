package cn.norvavio.yun.meetingbase.common.base;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/** Common base of the meeting dialog fragments (an androidx DialogFragment). */
public class CommonDialogFragment extends DialogFragment {

    /** Like show, but also after the activity state was saved, where show would throw. */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    /** The top back button was pressed; subclasses that show one close themselves here. */
    public void onTopBackBtnClick() {
    }
}
