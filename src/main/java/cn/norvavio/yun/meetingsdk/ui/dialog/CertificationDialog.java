package cn.norvavio.yun.meetingsdk.ui.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

/**
 * Asks the user to verify their real name before meeting: "go" opens the account's real-name page
 * in the browser; dismissing tells the listener, which asks the server again.
 */
public class CertificationDialog extends TipsDialogFragment {

    /** The real-name page; the same address as meeting.common Constant.WPS_REAL_NAME_URL. */
    private static final String REAL_NAME_URL = "$entry(account)$/v1/realname";

    @Override
    protected void onConfirmClick() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(EntryUrlBuilder.build(REAL_NAME_URL)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        requireContext().startActivity(intent);
    }

    public static class Builder {
        private final CertificationDialog dialog = new CertificationDialog();

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dialog.onDismissListener = listener;
            return this;
        }

        public CertificationDialog build() {
            dialog.titleRes = MeetingSdkResources.string.meetingsdk_certification_title;
            dialog.contentRes = MeetingSdkResources.string.meetingsdk_certification_content;
            dialog.cancelRes = MeetingSdkResources.string.meetingsdk_certification_later;
            dialog.confirmRes = MeetingSdkResources.string.meetingsdk_certification_go;
            return dialog;
        }
    }
}
