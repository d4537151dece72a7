/*
 * Bottom sheet with scan-code, help-feedback and cancel entries. Whether each entry is shown
 * depends on FunctionConfigManager for function IDs 17 and 23, and the help entry also on the
 * overseas flag. The callbacks are set through chained setters that return this, and they must be
 * set before a tap, because a tap with no callback does nothing and leaves the sheet open.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager;
import cn.norvavio.yun.meetingbase.common.base.dialog.BaseBottomDialog;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

/**
 * 首页更多
 */
public class BottomFeedbackDialog extends BaseBottomDialog {

    private IWebMeetingCallback mCallback;
    private IFragmentCallback iFragmentCallback;

    /**
     * Creates a new instance on every call; callbacks are attached afterwards with the setters.
     */
    public static BottomFeedbackDialog getInstance() {
        BottomFeedbackDialog instance = new BottomFeedbackDialog();
        return instance;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.meetingsdk_bottom_feedback, container);
        // When function 17 is unavailable the scan entry is hidden. Otherwise a tap calls scanCode
        // and then dismisses the sheet.
        if (!FunctionConfigManager.getInstance().isFuncAvailable(17)) {
            root.findViewById(R.id.item_tv_scan_code).setVisibility(View.GONE);
        } else {
            root.findViewById(R.id.item_tv_scan_code).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.scanCode();
                        dismiss();
                    }
                }
            });
        }

        // The help entry is hidden when function 23 is unavailable or the app runs in overseas
        // mode.
        if (!FunctionConfigManager.getInstance().isFuncAvailable(23)
            || CommonApp.INSTANCE.isOverseas()) {
            root.findViewById(R.id.item_tv_help_feedback).setVisibility(View.GONE);
        } else {
            root.findViewById(R.id.item_tv_help_feedback).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iFragmentCallback != null) {
                            // Opens a fixed feedback page in a web fragment, then closes the
                            // sheet.
                            String url = "https://meeting.example/meeting/view/homepage/feedback?source=homepage";
                            iFragmentCallback.showWebFragment(url, true, "");
                            dismiss();
                    }
                }
            });
        }

        root.findViewById(R.id.item_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Tapping outside the sheet dismisses it.
        getDialog().setCanceledOnTouchOutside(true);
        return root;
    }

    /**
     * Returns this so the setters can be chained after getInstance.
     */
    public BottomFeedbackDialog setCallback(IWebMeetingCallback mCallback) {
        this.mCallback = mCallback;
        return this;
    }

    public BottomFeedbackDialog setFragmentCallback(IFragmentCallback callback) {
        this.iFragmentCallback = callback;
        return this;
    }
}
