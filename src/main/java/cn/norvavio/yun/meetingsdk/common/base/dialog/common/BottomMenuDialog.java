/*
 * Shows a bottom-anchored sheet with a help/feedback item and a cancel item, built from a custom
 * layout. The constructor hands the base dialog its params, createView inflates the content and
 * wires both items, and the feedback item passes control to the app-wide fragment callback to open
 * a web page. It produces no result.
 */
package cn.norvavio.yun.meetingsdk.common.base.dialog.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import cn.norvavio.yun.meetingbase.common.base.dialog.base.BaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;

//底部反馈弹窗
public class BottomMenuDialog extends CommonBaseDialog<Object> {
    public BottomMenuDialog(Context context) {
        super(context);
        DialogParams<Object> params = new DialogParams<>().setIsCustomLayout(true);
        params.setLayoutOpinion(new BaseDialog.LayoutOpinion(Gravity.BOTTOM, false));

        setDialogParams(params);
    }

    @Override
    public final View createView(Context context, LayoutInflater layoutInflater) {
        // With either argument null no view is inflated and the base dialog gets no content.
        if (context == null || layoutInflater == null) {
            return null;
        }

        View view = layoutInflater.inflate(MeetingSdkResources.layout.meetingsdk_bottom_feedback, null);
        view.findViewById(MeetingSdkResources.id.item_tv_help_feedback).setOnClickListener(view1 -> {
            IFragmentCallback fragmentCallback = MeetingSDKApp.getInstance().getFragmentCallback();
            // Dismissal sits inside the check, so with no fragment callback registered the tap
            // does nothing and the sheet stays open.
            if (fragmentCallback != null) {
                fragmentCallback.showWebFragment("https://meeting.example/meeting/view/homepage/feedback?source=homepage", true, "");
                dismiss();
            }
        });
        view.findViewById(MeetingSdkResources.id.item_tv_cancel).setOnClickListener(view12 -> dismiss());

        return view;
    }

    @Override
    public final Object getResult() {
        // There is no selection to report; the sheet exists only for its two click actions.
        return null;
    }
}
