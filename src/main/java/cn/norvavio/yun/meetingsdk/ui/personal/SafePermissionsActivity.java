/*
 * Shows whether the microphone, camera and storage permissions are granted, and holds a switch for
 * reading the clipboard. On every resume, refreshPermission runs the three check methods without
 * tips. It marks each tag as authorized or unauthorized, then sets the switch from
 * checkReadClipBoardPermission. The same refresh is also handed to each permission check as the
 * mRefuse callback. When the user flips the switch, a boolean is saved under
 * "read_clipboard_permission"; when code sets it, setReadClipBoardChecked detaches the listener
 * first so nothing is saved.
 */
package cn.norvavio.yun.meetingsdk.ui.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.norvavio.yun.meetingbase.MeetingBaseResources;
import cn.norvavio.yun.meetingbase.common.PermissionTool;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;
import cn.norvavio.yun.meetingbase.util.StatusBarUtil2;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.ui.home.pad.preview.PermissionUtil;

public class SafePermissionsActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "UserModifyNicknameFragment";

    private View rootView;
    private View vBack;
    private TextView tvMicroTag;
    private TextView tvCameraTag;
    private TextView tvStorageTag;
    private Button btSubmit;
    private Switch stReadClipBoard;

    /**
     * Request codes passed to AppUtil.checkSelfPermission so each check has its own code; the
     * clipboard check uses the literal 402 instead.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 101;
    private static final int REQUEST_PERMISSION_AUDIO = 102;
    private static final int REQUEST_PERMISSION_PHOTO = 103;

    /**
     * Returns false without checking once the activity is destroyed, so a late refresh shows the
     * permission as unauthorized. The description text is formatted with the app name as its
     * single argument.
     */
    private boolean checkAudio(boolean showTip) {
        if (AppUtil.isDestroy(this)) {
            return false;
        }
        return AppUtil.checkSelfPermission(
                this, Manifest.permission.RECORD_AUDIO,
                REQUEST_PERMISSION_AUDIO,
                String.format(getString(MeetingBaseResources.string.meetingbase_permission_audio_desc), AppUtil.getInstance().getAppName()),
                showTip, mRefuse);
    }

    /**
     * Same pattern as checkAudio, for CAMERA with code 101 and the camera description text.
     */
    private boolean checkCamera(boolean showTip) {
        if (AppUtil.isDestroy(this)) {
            return false;
        }
        return AppUtil.checkSelfPermission(
                this, Manifest.permission.CAMERA,
                REQUEST_PERMISSION_CAMERA,
                String.format(getString(MeetingBaseResources.string.meetingbase_permission_camera_desc), AppUtil.getInstance().getAppName()),
                showTip, mRefuse);
    }

    /**
     * Same pattern for WRITE_EXTERNAL_STORAGE, with code 103 and the SDK's photo description text.
     */
    private boolean checkPhoto(boolean showTip) {
        if (AppUtil.isDestroy(this)) {
            return false;
        }
        return AppUtil.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                REQUEST_PERMISSION_PHOTO,
                String.format(getString(MeetingSdkResources.string.meetingsdk_permission_photo_desc), AppUtil.getInstance().getAppName()),
                showTip, mRefuse);
    }

    /**
     * Uses the same key string that onCheckedChanged writes to shared preferences, with request
     * code 402, no tip and no callback.
     */
    private boolean checkReadClipBoardPermission() {
        if (AppUtil.isDestroy(this)) {
            return false;
        }
        return PermissionTool.checkSelfPermission(
                this, "read_clipboard_permission",
                402,
                false,
                null);
    }


    /**
     * Each tag is null-checked, so a call made before initViews has found the views updates only
     * what exists. A granted permission gets the authorized text in the secondary colour; a denied
     * one gets the unauthorized text in the error colour.
     */
    private void refreshPermission() {
        boolean audio = checkAudio(false);
        if (tvMicroTag != null) {
            tvMicroTag.setText(audio ? MeetingSdkResources.string.meetingsdk_safe_permissions_authorized : MeetingSdkResources.string.meetingsdk_safe_permissions_unauthorized);
            int color = getResources().getColor(audio ? MeetingSdkResources.color.kd_color_text_secondary : MeetingSdkResources.color.kd_color_text_error);
            tvMicroTag.setTextColor(color);
        }
        boolean camera = checkCamera(false);
        if (tvCameraTag != null) {
            tvCameraTag.setText(camera ? MeetingSdkResources.string.meetingsdk_safe_permissions_authorized : MeetingSdkResources.string.meetingsdk_safe_permissions_unauthorized);
            int color = getResources().getColor(camera ? MeetingSdkResources.color.kd_color_text_secondary : MeetingSdkResources.color.kd_color_text_error);
            tvCameraTag.setTextColor(color);
        }
        boolean photo = checkPhoto(false);
        if (tvStorageTag != null) {
            tvStorageTag.setText(photo ? MeetingSdkResources.string.meetingsdk_safe_permissions_authorized : MeetingSdkResources.string.meetingsdk_safe_permissions_unauthorized);
            int color = getResources().getColor(photo ? MeetingSdkResources.color.kd_color_text_secondary : MeetingSdkResources.color.kd_color_text_error);
            tvStorageTag.setTextColor(color);
        }
        // The switch is set through setReadClipBoardChecked so that showing the current state does
        // not write the preference back.
        boolean checkReadClipBoardPermission = checkReadClipBoardPermission();
        setReadClipBoardChecked(checkReadClipBoardPermission);
    }

    /**
     * Instance field initializers run when the object is constructed, before onCreate and
     * onResume, so this is non-null by the first permission check.
     */
    private final Runnable mRefuse = this::refreshPermission;

    public static void start(Activity activity) {
        Intent intent1 = new Intent(activity, SafePermissionsActivity.class);
        activity.startActivity(intent1);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MeetingSdkResources.layout.meetingsdk_fragment_safe_permissions);
        initViews();
        setStatusBarColor("#FFFFFF", true);
    }

    public void initViews() {
        rootView = findViewById(MeetingSdkResources.id.nickname_constraint_layout);
        // On pads the root view is resized to a capped width and height once the parent has been
        // laid out.
        if (MeetingSDKApp.getInstance().isPad()) {
            setMaxHeight(rootView);
        }
        tvMicroTag = findViewById(MeetingSdkResources.id.tv_micro_tag);
        tvCameraTag = findViewById(MeetingSdkResources.id.tv_camera_tag);
        tvStorageTag = findViewById(MeetingSdkResources.id.tv_storage_tag);

        vBack = findViewById(MeetingSdkResources.id.iv_back);
        // Both clickable views share this activity as their listener; onClick tells them apart by
        // view id.
        vBack.setOnClickListener(this);
        btSubmit = findViewById(MeetingSdkResources.id.meetingsdk_bt_permissions_modify);
        btSubmit.setOnClickListener(this);
        stReadClipBoard = findViewById(MeetingSdkResources.id.st_read_clipboard);
        stReadClipBoard.setOnCheckedChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tags are re-evaluated on every resume, so grants changed outside this screen, for
        // example through the modify button's gotoPermission, show up on return.
        refreshPermission();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This only runs for user toggles, because setReadClipBoardChecked removes this listener
        // while it sets the state from code.
        SharedPrefsUtils.applyBooleanPreference(this, "read_clipboard_permission", isChecked);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MeetingSdkResources.id.iv_back) {
            finish();
        } else if (v.getId() == MeetingSdkResources.id.meetingsdk_bt_permissions_modify) {
            // Skips the hand-off if the activity is already destroyed when the click arrives.
            if (!AppUtil.isDestroy(this)) {
                PermissionUtil.gotoPermission(this);
            }
        }
    }

    /**
     * Returns without effect when the view is null, detached or has a non-ViewGroup parent.
     * Otherwise it waits for the parent's next global layout, when its measured size is known, and
     * posts the resize to run after that layout pass.
     */
    public void setMaxHeight(View targetView) {
        if (targetView == null) {
            return;
        }
        ViewParent viewParent = targetView.getParent();
        if (viewParent == null) {
            return;
        }
        if (targetView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) targetView.getParent();
            parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    targetView.post(() -> {
                        // The post can run after the activity is gone; bailing out avoids reading
                        // resources and relaying out a dead screen.
                        if (AppUtil.isDestroy(SafePermissionsActivity.this)) {
                            return;
                        }
                        ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
                        // Example: with a parent measured 1000 px wide at density 2, 20 dp becomes
                        // 40 px, giving 960. If the width dimension resolves to 600 px the width
                        // becomes 600; on a 500 px parent it would be 460. The height is capped
                        // the same way, using the min-height dimension.
                        layoutParams.width = Math.min(parent.getMeasuredWidth() - Dp2Px.convert(SafePermissionsActivity.this, 20.0F), getResources().getDimensionPixelSize(MeetingSdkResources.dimen.meetingsdk_max_fragment_width));
                        layoutParams.height = Math.min(parent.getMeasuredHeight() - Dp2Px.convert(SafePermissionsActivity.this, 20.0F), getResources().getDimensionPixelSize(MeetingSdkResources.dimen.meetingsdk_min_fragment_height));
                        targetView.requestLayout();
                    });
                    // Removing the listener straight away makes each setMaxHeight call resize only
                    // once, instead of on every later layout.
                    parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    public void setReadClipBoardChecked(boolean checked) {
        if (stReadClipBoard != null) {
            // Detaching and reattaching around setChecked stops a change made from code from
            // firing onCheckedChanged and saving a preference.
            stReadClipBoard.setOnCheckedChangeListener(null);
            stReadClipBoard.setChecked(checked);
            stReadClipBoard.setOnCheckedChangeListener(this);
        }
    }

    public void setStatusBarColor(String color, boolean isDarkFont) {
        // Posting to the UI thread lets callers on any thread use this. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse, for example one without a leading
        // '#'.
        runOnUiThread(() -> {
            // The dark-font flag is applied only on API 23 and higher; the colour itself is set on
            // every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarUtil2.setActionBar(this, isDarkFont);
            }
            Window window = this.getWindow();
            window.setStatusBarColor(Color.parseColor(color));
        });
    }

}
