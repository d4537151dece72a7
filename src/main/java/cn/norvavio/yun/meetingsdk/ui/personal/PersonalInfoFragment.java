/*
 * Shows the signed-in user's profile page, with avatar, nickname and user ID, plus entry points
 * for account safety and logout. initBundle reads any passed profile, initView wires each row's
 * clicks from account type and config switches, and initData either renders the profile or fetches
 * it through UserAccountManager. An avatar change runs from a picker (a popup on pad, a dialog on
 * phone) to camera or gallery via CropUtils. The result returns through onActivityResult into
 * cropHandler and then to UploadPictureViewModel. That view model's icon and state observers
 * update the image, app state, a local broadcast and an uploading dialog.
 */
package cn.norvavio.yun.meetingsdk.ui.personal;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meetingbase.MeetingHandler;
import cn.norvavio.yun.meetingbase.bean.chat.GetUserInfoResult;
import cn.norvavio.yun.meetingbase.common.PermissionTool;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CopyLinkTextHelper;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingbase.widget.roundedimageview.RoundedImageView;
import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.UserAccountManager;
import cn.norvavio.yun.meetingsdk.common.base.MeetingSDKBaseFragment;
import cn.norvavio.yun.meetingsdk.ui.dialog.EnsureDialogFragment;
import cn.norvavio.yun.meetingsdk.ui.home.manager.config.SDKConfigManager;
import cn.norvavio.yun.meetingsdk.ui.personal.dialog.PicChooseDialog;
import cn.norvavio.yun.meetingsdk.ui.personal.dialog.UploadingDialog;
import cn.norvavio.yun.meetingsdk.ui.personal.net.UserInfoApiManager;
import cn.norvavio.yun.meetingsdk.ui.personal.popupwindow.PicChooseFromPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.personal.viewmodel.UploadPictureViewModel;
import cn.norvavio.yun.meetingsdk.util.CropUtils;

public class PersonalInfoFragment extends MeetingSDKBaseFragment {
    /**
     * Argument key under which initBundle reads a serialized GetUserInfoResult.
     */
    public static final String EXTRA_USER_INFO = "extra_user_info";
    public static final String TAG = "PersonalInfoFragment";
    private UploadPictureViewModel uploadPictureViewModel;
    private TextView tvLogout;

    /**
     * 是否是企业帐号
     */
    private boolean isCorpAccount = false;
    private View ivPersonalNickNameRightArrow;
    /**
     * 是否支持修改用户昵称
     */
    private boolean isCanModifyNike = true;
    private PicChooseDialog picChooseDialog;
    private UploadingDialog uploadingDialog;
    private ConstraintLayout clMeAccountSafe;
    private PicChooseFromPopupWindow picChoosePopupWindow;

    /**
     * Receives crop outcomes that CropUtils.handleResult reports from onActivityResult; a
     * successful crop passes the cropped image's local path to the view model for upload.
     */
    private final CropUtils.CropHandler cropHandler = new CropUtils.CropHandler() {

        @Override
        public void handleCropResult(Uri uri, int src) {
            // The upload is skipped if initData has not yet created the view model or the crop
            // produced no Uri, and the user is not told in that case.
            if (uploadPictureViewModel != null && uri != null) {
                LogUtil.d(TAG, "本地用户头像地址：" + uri.getPath());
                uploadPictureViewModel.uploadUserIcon(uri.getPath());
            }
        }

        @Override
        public void handleCropError(Intent data) {
            LogUtil.e(TAG, "裁剪失败！");
            ToastUtil.showToastDebug("修改用户头像失败！");
        }
    };

    private RoundedImageView ivAvatar;
    private TextView tvName;
    private TextView tvUserId;
    private ConstraintLayout clPersonalAvatar;
    private ConstraintLayout clPersonalNickName;
    private ConstraintLayout clPersonalUserId;
    /**
     * Profile shown on the page. Each getUserInfo callback replaces it, and the avatar observer
     * overwrites its avatar; it stays null if no arguments bundle was given.
     */
    private GetUserInfoResult userInfoResult;

    /**
     * Builds the arguments with the base class's getArgs from the two given strings.
     */
    public static PersonalInfoFragment newInstance(String menuState, String pageInfo) {
        PersonalInfoFragment fragment = new PersonalInfoFragment();
        fragment.setArguments(getArgs(menuState, pageInfo));
        return fragment;
    }

    /**
     * Uses the caller's bundle as the arguments, so a profile already fetched can reach initBundle
     * under EXTRA_USER_INFO.
     */
    public static PersonalInfoFragment newInstance(Bundle bundle) {
        PersonalInfoFragment fragment = new PersonalInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Null input leaves the views unchanged. The user ID is filled into a format string resource,
     * and the avatar loads only when a host callback is set, with the default avatar drawable as
     * fallback.
     */
    private void updateUserInfo(GetUserInfoResult userInfoResult) {
        if (userInfoResult != null) {
            tvName.setText(userInfoResult.name);
            tvUserId.setText(String.format(getString(R_2.string.meetingsdk_me_time_userid), userInfoResult.userID));
            if (mCallback != null) {
                mCallback.loadImage(userInfoResult.avatar, ivAvatar, R_2.drawable.ic_index_default_avatar);
            }
        }
    }

    /**
     * 通知头像发生了改变
     */
    public void broadcastUserIconChanged(String url) {
        // With no attached context there is no LocalBroadcastManager to use, so the change is
        // dropped silently.
        if (getContext() == null) {
            return;
        }
        // The new URL goes out under the "url" extra, and only receivers in this process see a
        // local broadcast.
        Intent intent = new Intent("cn.norvavio.yun.meetingsdk_USER_ICON_CHANGED");
        intent.putExtra("url", url);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    @Override
    public void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle != null) {
            // A missing key yields null, which is replaced by a fresh object so later null checks
            // pass even when no profile was passed.
            userInfoResult = (GetUserInfoResult) bundle.getSerializable(PersonalInfoFragment.EXTRA_USER_INFO);
            if (userInfoResult == null) {
                userInfoResult = new GetUserInfoResult();
            }
        }
    }

    @Override
    public void initData() {
        // The profile is rendered directly only when both name and avatar are non-empty. For
        // example, a passed profile with a name but an empty avatar still triggers getUserInfo.
        if (userInfoResult != null && !TextUtils.isEmpty(userInfoResult.name) && !TextUtils.isEmpty(userInfoResult.avatar)) {
            updateUserInfo(userInfoResult);
        } else {
            getUserInfo();
        }
        // The view model is scoped to this fragment's ViewModelStore, and both observers below use
        // the fragment, not its view, as lifecycle owner.
        uploadPictureViewModel = new ViewModelProvider(this).get(UploadPictureViewModel.class);
        // Each new avatar URL is written to four places: the local profile, app-wide state, a
        // local broadcast and the image view.
        uploadPictureViewModel.addUserIconChangeListener(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (userInfoResult != null) {
                    userInfoResult.avatar = s;
                }
                MeetingSDKApp.getInstance().setUserAvatar(s);
                broadcastUserIconChanged(s);
                if (mCallback != null) {
                    mCallback.loadImage(s, ivAvatar, R_2.drawable.ic_index_default_avatar);
                }
            }
        });
        uploadPictureViewModel.state.observe(this, new Observer<UploadPictureViewModel.UploadingState>() {
            @Override
            public void onChanged(UploadPictureViewModel.UploadingState state) {
                // State changes are ignored once the activity is gone, because no dialog can be
                // shown on it.
                if (AppUtil.isDestroy(getActivity())) return;
                if (state == UploadPictureViewModel.UploadingState.UPLOADING)
                {
                    // A dialog left from an earlier upload is dismissed before the field is
                    // replaced, so only one dialog is ever tracked.
                    if (uploadingDialog != null && uploadingDialog.isShowing()) {
                        uploadingDialog.dismiss();
                    }
                    uploadingDialog = new UploadingDialog(getActivity(), R_2.style.meetingbase_DialogStyle);
                    uploadingDialog.setLoadingTxt(AppUtil.getString(R_2.string.meetingsdk_uploading_profile_picture));
                    uploadingDialog.show();
                }
                else if (state == UploadPictureViewModel.UploadingState.SUCCESS
                        || state == UploadPictureViewModel.UploadingState.FAILED) {

                    // Both end states reuse the current dialog, which switches to its success or
                    // failure view and closes 1000 ms later.
                    boolean isSuccess = state == UploadPictureViewModel.UploadingState.SUCCESS;
                    if (uploadingDialog != null) {
                        uploadingDialog.updateView(isSuccess);

                        // The delayed task reads the field when it runs, so it does nothing if
                        // onDestroy has already cleared the field.
                        MeetingHandler.postDelayed(() -> {
                            if (uploadingDialog != null) {
                                uploadingDialog.dismiss();
                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    @Override
    public int initLayoutId() {
        return R_2.layout.meetingsdk_fragment_me_personal;
    }

    @Override
    public String initTitle() {
        return getString(R_2.string.meetingsdk_me_personal);
    }

    /**
     * Each row's visibility and click handling come from app-wide flags read once per view
     * creation, so later changes to those flags are not seen.
     */
    @Override
    public void initView(View rootView) {
        ivAvatar = rootView.findViewById(R_2.id.iv_personal_avatar);
        tvName = rootView.findViewById(R_2.id.tv_personal_nick_name);
        tvUserId = rootView.findViewById(R_2.id.tv_personal_user_id);
        tvLogout = rootView.findViewById(R_2.id.meetingsdk_tv_logout);
        clPersonalAvatar = rootView.findViewById(R_2.id.cl_personal_avatar);
        clPersonalNickName = rootView.findViewById(R_2.id.cl_personal_nick_name);
        ivPersonalNickNameRightArrow = rootView.findViewById(R_2.id.iv_personal_nick_name_right_arrow);
        clPersonalUserId = rootView.findViewById(R_2.id.cl_personal_user_id);
        // 账号与安全
        clMeAccountSafe = rootView.findViewById(R_2.id.cl_me_meeting_account_safe);

        // 是否展示账号与安全
        if (MeetingSDKApp.getInstance().isKMeeting() && !CommonApp.INSTANCE.isPrivatization()) {
            // The account safety row is shown only for isKMeeting when not privatized. Otherwise
            // it keeps its layout visibility and gets no listener.
            clMeAccountSafe.setVisibility(View.VISIBLE);
            clMeAccountSafe.setOnClickListener(this);
        }

        isCorpAccount = MeetingSDKApp.getInstance().isCorpAccount();
        // The modifyName switch defaults to true when the config lacks it.
        isCanModifyNike = SDKConfigManager.getInstance().getSwitch("modifyName", true);
        BooleanLogAppender.appendBooleanAndLog(new StringBuilder("onViewCreated --> isCorpAccount = ").append(isCorpAccount)
                .append("    isCanModifyNike = "), isCanModifyNike, TAG);

        // 默认不是企业帐号且配置里有打开，才支持修改用户昵称
        if (isCorpAccount || !isCanModifyNike) {
            // Corporate accounts, or a disabled switch, lose the listener and the arrow hint;
            // onClick checks the same flags again.
            clPersonalNickName.setOnClickListener(null);
            ivPersonalNickNameRightArrow.setVisibility(View.GONE);
        } else {
            clPersonalNickName.setOnClickListener(this);
            ivPersonalNickNameRightArrow.setVisibility(View.VISIBLE);
        }
        if (MeetingSDKApp.getInstance().isKMeeting()) {
            // The avatar row is clickable, and shows its arrow, only for isKMeeting; onClick and
            // this check must agree.
            clPersonalAvatar.setOnClickListener(this);
            rootView.findViewById(R_2.id.iv_personal_avatar_right_arrow).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R_2.id.iv_personal_avatar_right_arrow).setVisibility(View.GONE);
        }
        // The user ID row is always clickable so the ID can be copied.
        clPersonalUserId.setOnClickListener(this);

        // Logout is offered only when the inherited meetingUA passes AppUtil.isKMeeting and the
        // device is not a pad.
        if (AppUtil.isKMeeting(meetingUA) && !MeetingSDKApp.getInstance().isPad()) {
            tvLogout.setVisibility(View.VISIBLE);
            tvLogout.setOnClickListener(this);
        } else {
            tvLogout.setVisibility(View.GONE);
            tvLogout.setOnClickListener(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to CropUtils together with cropHandler, and crop outcomes
        // come back through that handler.
        CropUtils.handleResult(getActivity(), this, cropHandler, requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The base class sees each click first, then rapid repeat taps are dropped before any row
        // action runs.
        if(isFastClick()) return;
        if (view.getId() == R_2.id.meetingsdk_tv_logout) {
            logout();
        } else if (view.getId() == R_2.id.cl_personal_avatar) {
            if (MeetingSDKApp.getInstance().isKMeeting()) {
                showPicChooseDialog();
            }
        } else if (view.getId() == R_2.id.cl_personal_nick_name) {
            // Nickname editing is blocked by the account and switch flags, and also when function
            // 21 is unavailable. If it is allowed, the host is asked to show fragment 18.
            if (isCorpAccount || !isCanModifyNike || !FunctionConfigManager.getInstance().isFuncAvailable(21)) {
                return;
            }
            if (mFragmentCallback != null) {
                mFragmentCallback.showFragment(18, null);
            }
        } else if (view.getId() == R_2.id.cl_personal_user_id) {
            // Copies the ID held in userInfoResult; nothing happens while that field is null.
            if (userInfoResult != null) {
                showToast(getString(R_2.string.meetingsdk_copy_user_id_success));
                CopyLinkTextHelper.getInstance(getContext()).CopyText(userInfoResult.userID);
            }
        } else if (view.getId() == R_2.id.cl_me_meeting_account_safe) {
            if (mFragmentCallback != null) {
                // Opens the account safety page in a web fragment through the host callback.
                mFragmentCallback.showWebFragment("https://account.example/safe?from=kmeeting&isandroidapp=true&hide=logout",
                        true, "");
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On pads the root view's height is capped again after each configuration change, as it is
        // when the view is created.
        if (baseRootView != null && MeetingSDKApp.getInstance().isPad()) {
            setMaxHeight(baseRootView);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The cap is applied only when the base class built both the returned view and
        // baseRootView.
        if (view != null && baseRootView != null && MeetingSDKApp.getInstance().isPad()) {
            setMaxHeight(baseRootView);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Pending requests for user info and those tagged with this fragment are cancelled first.
        UserInfoApiManager.getInstance().cancelTag();
        MeetingCommonHttpManager.getInstance().cancelTag(this);
        // Each dialog or popup is dismissed and its field nulled. Nulling uploadingDialog also
        // makes a pending delayed dismiss from the upload observer do nothing.
        if (picChooseDialog != null) {
            picChooseDialog.dismiss();
            picChooseDialog = null;
        }
        if (uploadingDialog != null) {
            uploadingDialog.dismiss();
            uploadingDialog = null;
        }
        if (picChoosePopupWindow != null) {
            picChoosePopupWindow.dismiss();
            picChoosePopupWindow = null;
        }
        super.onDestroy();
    }

    /**
     * Public entry for the host to reload the profile through UserAccountManager.
     */
    public void refreshUserInfo() {
        getUserInfo();
    }

    private void getUserInfo() {
        // Both outcomes rebuild the profile from MeetingSDKApp.createUserDetailInfo, so a failed
        // fetch still renders whatever the app already holds; only the log line differs.
        UserAccountManager.getInstance().getAccountInfo(new UserAccountManager.UserAccountListener() {
            @Override
            public void fail() {
                LogUtil.d(TAG, "getUserInfo fail");
                userInfoResult = MeetingSDKApp.getInstance().createUserDetailInfo();
                updateUserInfo(userInfoResult);
            }

            @Override
            public void success() {
                LogUtil.d(TAG, "getUserInfo success");
                userInfoResult = MeetingSDKApp.getInstance().createUserDetailInfo();
                updateUserInfo(userInfoResult);
            }
        });
    }

    private void logout() {
        // String resource ids for the confirm dialog's message and its confirm button.
        final int content = R_2.string.meetingsdk_dialog_logout_sure_2;
        final int confirm = R_2.string.meetingsdk_logout;
        if (getActivity() == null) {
            return;
        }
        // Takes the child fragment manager via the base wrapper; if it is null the dialog cannot
        // be attached, so nothing happens.
        FragmentManager fm = getChildFragmentManagerWrap();
        if (fm == null) return;
        new EnsureDialogFragment.Builder()
                .setContent(content)
                .setConfirm(confirm)
                .setCallback(new EnsureDialogFragment.Callback() {
                    @Override
                    public void onCancelClick() {
                    }

                    @Override
                    public void onConfirmClick() {
                        // Confirming hands the actual logout to the host callback, while
                        // cancelling does nothing.
                        if (mCallback != null) {
                            mCallback.logout();
                        }
                    }
                })
                .build().show(fm, "EnsureDialogFragment");
    }

    /**
     * Public so the host can open the picker directly. It checks function 21 but not isKMeeting,
     * whereas the avatar row click checks isKMeeting.
     */
    public void showPicChooseDialog() {
        if (getContext() == null) {
            return;
        }
        if (!FunctionConfigManager.getInstance().isFuncAvailable(21)) {
            return;
        }
        // Pads get a popup anchored to the avatar row and phones get a dialog. In both branches a
        // picker that is still open is dismissed before a new one is created.
        if (MeetingSDKApp.getInstance().isPad()) {
            if (picChoosePopupWindow != null && picChoosePopupWindow.isShow()) {
                picChoosePopupWindow.dismiss();
            }
            if (clPersonalAvatar != null) {
                // Without the avatar row (before initView has run) there is no anchor, so no popup
                // is created.
                picChoosePopupWindow = new PicChooseFromPopupWindow(getActivity(), PicChooseDialog.getMenuList())
                        .createDevicePopMenu().setCallback(picChooseCallback);
                picChoosePopupWindow.showPopUpMenu(clPersonalAvatar);
            }
        } else {
            if (picChooseDialog != null && picChooseDialog.isShowing()) {
                picChooseDialog.dismiss();
            }
            picChooseDialog = new PicChooseDialog(getContext());
            picChooseDialog.setCallback(picChooseCallback);
            picChooseDialog.setDataList(PicChooseDialog.getMenuList());
            picChooseDialog.show();
        }
    }

    /**
     * The dialog and the popup share this callback. Per the original comment, src 1 means camera
     * and 2 means album, and any other value is ignored.
     */
    private final PicChooseDialog.Callback picChooseCallback = new PicChooseDialog.Callback() {
        @Override
        public void doAction(int src) {
            // A detached fragment has no activity from which to start the camera or the gallery.
            if (!isAdded()) {
                return;
            }
            // 1: 拍照, 2: 相册
            if (src == 1) {
                // The camera starts only when the permission check returns true; otherwise nothing
                // more happens here.
                if (PermissionTool.checkSelfPermission(getActivity(),
                        "android.permission.CAMERA", 202, true, null)) {
                    CropUtils.pickAvatarFromCamera(getActivity(), PersonalInfoFragment.this);
                }
            } else if (src == 2) {
                // From Android 13 (TIRAMISU) the gallery opens without a storage permission check;
                // older versions need WRITE_EXTERNAL_STORAGE first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || PermissionTool.checkSelfPermission(getActivity(),
                        "android.permission.WRITE_EXTERNAL_STORAGE", 201, true, null)) {
                    CropUtils.pickAvatarFromGallery(getActivity(), PersonalInfoFragment.this);
                }
            }
        }
    };

}
