package cn.norvavio.yun.meetingbase.common.base;

import androidx.fragment.app.DialogFragment;

/** Common base of the meeting dialog fragments (an androidx DialogFragment). */
public class CommonDialogFragment extends DialogFragment {
}
