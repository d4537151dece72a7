package cn.norvavio.yun.meetingbase.common.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the pad screens shown as dialogs (booking options, settings and contact pages, TV
 * login): a dialog without a title bar, whose content is the subclass's own view.
 */
public class MeetingPadDialogFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getTheme());
    }
}
