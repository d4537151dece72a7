/*
 * Shows a dialog after a failed cross-account scan from the PC side: the local user's and the PC
 * user's avatars and names side by side, with a cancel and a re-login button. A Builder collects
 * the four strings, and newInstance both keeps the builder in a field and copies its values into
 * the arguments. If the field is empty when onCreate runs, the builder is rebuilt from those
 * arguments. onCreateView then binds the views and fills them through initView.
 */
package cn.norvavio.yun.meetingsdk.multidevice.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingsdk.common.imageloader.ImageLoader;

import cn.norvavio.yun.meetingbase.common.base.CommonDialogFragment;
import cn.norvavio.yun.meetingbase.widget.roundedimageview.RoundedImageView;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;

/**
 * 投屏端扫码失败弹框
 */
public class PCScanFailedDialog extends CommonDialogFragment implements View.OnClickListener{

    private RoundedImageView ivAvatarLocal;
    private TextView tvNameLocal;
    private RoundedImageView ivAvatarPC;
    private TextView tvNamePC;
    private TextView tvCancel;
    private TextView tvReLogin;

    /**
     * Set by newInstance, or rebuilt in onCreate. It stays null only when newInstance was given
     * null, and the layout's default content then remains.
     */
    private Builder builder;

    /**
     * These keys connect the writes in newInstance to the reads in onCreate. Renaming one side
     * breaks restoring after recreation.
     */
    private static final String ARG_PC_AVATAR_URL = "pc_avatar_url";
    private static final String ARG_PC_USER_NAME = "pc_user_name";
    private static final String ARG_LOCAL_AVATAR_URL = "local_avatar_url";
    private static final String ARG_LOCAL_USER_NAME = "local_user_name";

    /**
     * Runs inside onCreateView after every view is found, so the text views and image views are
     * non-null here.
     */
    private void initView() {
        if (builder != null) {
            tvNameLocal.setText(Builder.getLocalUserName(builder));
            tvNamePC.setText(Builder.getPcUserName(builder));
            ImageLoader.loadImage(getActivity(), Builder.getLocalAvatarUrl(builder), ivAvatarLocal, -1);
            ImageLoader.loadImage(getActivity(), Builder.getPcAvatarUrl(builder), ivAvatarPC, -1);

        }
    }

    /**
     * The builder values are also kept in the arguments, so a recreated dialog can rebuild it.
     */
    public static PCScanFailedDialog newInstance(Builder builder) {
        PCScanFailedDialog pcScanFailedDialog = new PCScanFailedDialog();
        pcScanFailedDialog.builder = builder;
        // A null builder leaves the dialog without arguments, so onCreate has nothing to rebuild
        // from.
        if (builder != null) {
            Bundle args = new Bundle();
            args.putString(ARG_PC_AVATAR_URL, Builder.getPcAvatarUrl(builder));
            args.putString(ARG_PC_USER_NAME, Builder.getPcUserName(builder));
            args.putString(ARG_LOCAL_AVATAR_URL, Builder.getLocalAvatarUrl(builder));
            args.putString(ARG_LOCAL_USER_NAME, Builder.getLocalUserName(builder));
            pcScanFailedDialog.setArguments(args);
        }
        return pcScanFailedDialog;
    }

    @Override
    public void onClick(View v) {
        // Cancel only closes the dialog. Re-login closes it first and then asks MeetingSDKApp to
        // log out the current account.
        if (v.getId() == R.id.tv_cancel) {
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.tv_relogin) {
            dismissAllowingStateLoss();
            MeetingSDKApp.getInstance().requestLogout();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        Bundle args = getArguments();
        // The field is filled when the dialog came from newInstance. It is empty when the
        // framework re-creates the fragment through its no-arg constructor, so the arguments fill
        // it then.
        if (builder == null && args != null) {
            builder = new Builder()
                    .setPcAvatarUrl(args.getString(ARG_PC_AVATAR_URL))
                    .setPcUserName(args.getString(ARG_PC_USER_NAME))
                    .setLocalAvatarUrl(args.getString(ARG_LOCAL_AVATAR_URL))
                    .setLocalUserName(args.getString(ARG_LOCAL_USER_NAME));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.meetingsdk_dialog_pc_scan_failed, container, false);
        ivAvatarLocal = view.findViewById(R.id.iv_avatar_local);
        tvNameLocal = view.findViewById(R.id.tv_user_name_local);
        ivAvatarPC = view.findViewById(R.id.iv_avatar_pc);
        tvNamePC = view.findViewById(R.id.tv_user_name_pc);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        tvReLogin = view.findViewById(R.id.tv_relogin);
        tvReLogin.setOnClickListener(this);
        initView();
        return view;
    }

    /**
     * Each setter returns this so calls can be chained. The static getters take the builder
     * explicitly and are visible only inside the package.
     */
    public static class Builder{

        private String pcAvatarUrl;
        private String pcUserName;
        private String localAvatarUrl;
        private String localUserName;

        public Builder setPcAvatarUrl(String pcAvatarUrl) {
            this.pcAvatarUrl = pcAvatarUrl;
            return this;
        }

        public Builder setPcUserName(String pcUserName) {
            this.pcUserName = pcUserName;
            return this;
        }

        public Builder setLocalAvatarUrl(String localAvatarUrl) {
            this.localAvatarUrl = localAvatarUrl;
            return this;
        }

        public Builder setLocalUserName(String localUserName) {
            this.localUserName = localUserName;
            return this;
        }

        static String getLocalAvatarUrl(Builder builder) {
            return builder.localAvatarUrl;
        }

        static String getLocalUserName(Builder builder) {
            return builder.localUserName;
        }

        static String getPcAvatarUrl(Builder builder) {
            return builder.pcAvatarUrl;
        }

        static String getPcUserName(Builder builder) {
            return builder.pcUserName;
        }

        /**
         * Same as newInstance(this), so the values also go into the arguments.
         */
        public PCScanFailedDialog build() {
            return PCScanFailedDialog.newInstance(this);
        }
    }
}
