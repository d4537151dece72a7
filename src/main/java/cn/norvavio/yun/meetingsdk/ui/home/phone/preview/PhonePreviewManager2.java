package cn.norvavio.yun.meetingsdk.ui.home.phone.preview;

import android.view.View;

import androidx.core.view.OneShotPreDrawListener;
import androidx.fragment.app.Fragment;

import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The home page's audio/video preview. Besides the pull-up sheet of PhonePreviewManager, the page's
 * meeting-setting entry opens the sheet directly.
 */
public class PhonePreviewManager2 extends PhonePreviewManager {

    private View mPreviewContainer;

    public PhonePreviewManager2(Fragment fragment, IWebMeetingCallback callback) {
        super(fragment, callback);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mPreviewContainer = view == null ? null : view.findViewById(R.id.container_preview);
    }

    /**
     * Expands the preview sheet; the sheet callback then starts the preview as on a pull-up. The home hides the
     * sheet's container at start: the first open shows it and expands the sheet once it is laid out.
     */
    public void open() {
        if (mBottomSheetBehavior == null) {
            return;
        }
        if (mPreviewContainer == null || mPreviewContainer.getVisibility() == View.VISIBLE) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            mPreviewContainer.setVisibility(View.VISIBLE);
            OneShotPreDrawListener.add(mPreviewContainer, () -> mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED));
        }
    }
}
