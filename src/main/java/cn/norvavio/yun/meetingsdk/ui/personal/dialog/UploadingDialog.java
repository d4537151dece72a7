/*
 * Loading dialog whose spinner is hidden and whose text is replaced once the upload ends.
 */
package cn.norvavio.yun.meetingsdk.ui.personal.dialog;

import android.content.Context;
import android.view.View;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.common.base.dialog.common.LoadingDialog;

/** Loading dialog of an upload (avatar, report) that ends showing the upload's outcome in place of the spinner. */
public class UploadingDialog extends LoadingDialog {

    public UploadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void updateView(boolean isSuccess) {
        // Picks the success or failure string resource and passes it to the two-argument form.
        updateView(isSuccess, AppUtil.getString(isSuccess ? MeetingSdkResources.string.meetingbase_upload_successful
                : MeetingSdkResources.string.meetingbase_upload_fail));
    }

    public void updateView(boolean isSuccess, String text) {
        // The spinner is hidden only if the base dialog has created it.
        if (pbLoading != null) {
            pbLoading.setVisibility(View.GONE);
        }
        setLoadingTxt(text);
    }
}
