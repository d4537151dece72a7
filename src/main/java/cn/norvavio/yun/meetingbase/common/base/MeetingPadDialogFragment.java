package cn.norvavio.yun.meetingbase.common.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the pad screens shown as dialogs (booking options, settings and contact pages, TV
 * login): a dialog without a title bar, whose content is the subclass's own view.
 */
public class MeetingPadDialogFragment extends DialogFragment {

    /** Page, native title bar and title shadow that the web subclasses read from their arguments. */
    protected String meetingUrl;
    protected boolean mIsShowNativeTitle;
    protected String mDefaultNativeTitle;
    protected boolean mIsShowNativeTitleShadow = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    /**
     * The top back button (and a page's back request) closes the dialog.
     */
    public void onTopBackBtnClick() {
        dismissAllowingStateLoss();
    }
}
