package cn.norvavio.yun.meetingsdk.ui.home.phone.preview;

import androidx.fragment.app.Fragment;

import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The home page's audio/video preview. Besides the pull-up sheet of PhonePreviewManager, the page's
 * meeting-setting entry opens the sheet directly.
 */
public class PhonePreviewManager2 extends PhonePreviewManager {

    public PhonePreviewManager2(Fragment fragment, IWebMeetingCallback callback) {
        super(fragment, callback);
    }

    /** Expands the preview sheet; the sheet callback then starts the preview as on a pull-up. */
    public void open() {
        if (mBottomSheetBehavior != null) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
