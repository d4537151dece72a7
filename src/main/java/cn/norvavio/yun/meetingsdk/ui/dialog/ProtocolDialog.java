/*
 * Maps the three taps of TipsDialogFragment onto the agreement callback: confirm means agree,
 * cancel means refuse, and a tap on the text opens the agreement. The Builder fills the text and
 * button resources before the dialog is shown, since TipsDialogFragment reads them only when it
 * creates its view.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import android.content.DialogInterface;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

/**
 * The updated user agreement: agree, refuse, or tap the text to read the agreement. It cannot be
 * cancelled without an answer.
 */
public class ProtocolDialog extends TipsDialogFragment {

    public interface ProtocolDialogCallBack {
        void onAgreeClick();

        void onNotAgreeClick();

        void onToProtocolClick();
    }

    private ProtocolDialogCallBack protocolCallBack;

    /**
     * Runs after the base class has already dismissed the dialog; with no callback set, the tap
     * only closes it.
     */
    @Override
    protected void onConfirmClick() {
        if (protocolCallBack != null) protocolCallBack.onAgreeClick();
    }

    @Override
    protected void onCancelClick() {
        if (protocolCallBack != null) protocolCallBack.onNotAgreeClick();
    }

    /**
     * Unlike the buttons, a tap on the text does not dismiss, so the dialog stays up while the
     * agreement is read.
     */
    @Override
    protected void onContentClick() {
        if (protocolCallBack != null) protocolCallBack.onToProtocolClick();
    }

    public static class Builder {
        private final ProtocolDialog dialog = new ProtocolDialog();
        private boolean update;

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dialog.onDismissListener = listener;
            return this;
        }

        public Builder setProtocolDialogCallBack(ProtocolDialogCallBack callBack) {
            dialog.protocolCallBack = callBack;
            return this;
        }

        public Builder isUpdate(boolean update) {
            this.update = update;
            return this;
        }

        /**
         * setCancelable(false) blocks back and outside taps, so only the two buttons end the
         * dialog; isUpdate(true) picks the update title, and the default false picks the plain
         * one.
         */
        public ProtocolDialog build() {
            dialog.setCancelable(false);
            dialog.titleRes = update ? MeetingSdkResources.string.meetingsdk_protocol_update_title
                    : MeetingSdkResources.string.meetingsdk_protocol_title;
            dialog.contentRes = MeetingSdkResources.string.meetingsdk_protocol_content;
            dialog.cancelRes = MeetingSdkResources.string.meetingsdk_protocol_disagree;
            dialog.confirmRes = MeetingSdkResources.string.meetingsdk_protocol_agree;
            return dialog;
        }
    }
}
