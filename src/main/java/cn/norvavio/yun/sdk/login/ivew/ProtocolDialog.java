/*
 * Shows a non-translucent-dismissable consent dialog whose three views route clicks through one
 * handler: the link reports onPrivacy and keeps the dialog open, the OK button reports onAgree and
 * then closes it, and cancel closes it silently. Show and dismiss both log and swallow exceptions.
 */
package cn.norvavio.yun.sdk.login.ivew;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import cn.norvavio.yun.sdk.R;

public class ProtocolDialog extends AppCompatDialog
        implements View.OnClickListener {

    public interface ProtocolListener {
        void onAgree();

        void onPrivacy();
    }

    /**
     * Optional; when null, OK and cancel still close the dialog but no callback fires.
     */
    private ProtocolListener listener;

    public ProtocolDialog(Context context) {
        super(context, R.style.wpsyunsdk_dialog_translucent_style);
        setContentView(R.layout.wpsyunsdk_login_protocol_dialog);
        findViewById(R.id.wpsyunsdk_login_protocol_link).setOnClickListener(this);
        findViewById(R.id.wpsyunsdk_login_protocol_ok).setOnClickListener(this);
        findViewById(R.id.wpsyunsdk_login_protocol_cancel).setOnClickListener(this);
        // Touches outside the window do not close it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returns this so calls chain, e.g. new ProtocolDialog(ctx).setListener(l).show().
     */
    public ProtocolDialog setListener(ProtocolListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void dismiss() {
        // Any exception from the base dismiss is printed and swallowed.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wpsyunsdk_login_protocol_link) {
            if (listener != null) {
                listener.onPrivacy();
            }
        } else if (v.getId() == R.id.wpsyunsdk_login_protocol_ok) {
            // The callback runs before dismiss, while the dialog is still showing.
            if (listener != null) {
                listener.onAgree();
            }
            dismiss();
        } else if (v.getId() == R.id.wpsyunsdk_login_protocol_cancel) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // Any exception from the base show is printed and swallowed.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
