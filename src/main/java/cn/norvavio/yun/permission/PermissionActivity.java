/*
 * Shows one switch per runtime permission (storage, camera, microphone, photos) and keeps each
 * switch in step with what DialogHelper2 reports for that permission. Every resume calls
 * refreshPermission, which asks each check method with a false flag and sets the switches from the
 * answers. Turning a switch on goes through the matching check method with a true flag. Turning
 * one off opens the system app details screen, where the user can change the grant, and the next
 * onResume re-syncs the switch. Refused request results get a prompt dialog chosen by request
 * code.
 */
package cn.norvavio.yun.permission;

import app.util.DialogHelper2;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import cn.norvavio.yun.R;
import cn.norvavio.yun.YunHelper;
import cn.norvavio.yun.base.BaseActivity;

public class PermissionActivity extends BaseActivity {
    /**
     * Request codes tie each permission request to its refusal message in
     * onRequestPermissionsResult, so they must stay distinct.
     */
    private final static int REQUEST_PERMISSION_STORAGE = 100;
    private final static int REQUEST_PERMISSION_CAMERA = 101;
    private final static int REQUEST_PERMISSION_AUDIO = 102;
    private final static int REQUEST_PERMISSION_PHOTO = 103;
    private SwitchCompat mStorageSwitch;
    private SwitchCompat mCameraSwitch;
    private SwitchCompat mAudioSwitch;
    private SwitchCompat mPhotoSwitch;

    /**
     * Runs after the switch has already toggled, so isChecked is the state the user just chose,
     * not the one before the click.
     */
    private View.OnClickListener mPermissionSwitchClick = v -> {
        boolean checked = ((SwitchCompat) v).isChecked();
        if (!checked) {
            try {
                // The switch stays off on screen until onResume calls refreshPermission, which
                // sets it back to whatever the check methods report after the user returns from
                // settings.
                Intent i = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.parse("package:" + YunHelper.AppInfo.getPackageName()));
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Ids match the four switches wired in onCreate, and any other view is ignored.
            final int id = v.getId();
            if (id == R.id.permission_storage_switch) {
                checkStorage(true);
            } else if (id == R.id.permission_camera_switch) {
                checkCamera(true);
            } else if (id == R.id.permission_audio_switch) {
                checkAudio(true);
            } else if (id == R.id.permission_photo_switch) {
                checkPhoto(true);
            }
        }
    };

    /**
     * Each check method passes its permission, request code, description text, the caller's flag
     * and mRefuse to DialogHelper2, and returns the result unchanged. The flag is true when the
     * user turned a switch on and false during refreshPermission, where the returned value becomes
     * the switch state.
     */
    private boolean checkAudio(boolean permission) {
        return DialogHelper2.checkAndRequestPermission(this, Manifest.permission.RECORD_AUDIO,
                REQUEST_PERMISSION_AUDIO, getString(R.string.permission_audio_desc), permission, mRefuse);
    }

    private boolean checkCamera(boolean permission) {
        return DialogHelper2.checkAndRequestPermission(this, Manifest.permission.CAMERA,
                REQUEST_PERMISSION_CAMERA, getString(R.string.permission_camera_desc), permission, mRefuse);
    }

    /**
     * Asks for the same permission as checkStorage but with its own request code and description,
     * so the photo and storage switches read the same permission.
     */
    private boolean checkPhoto(boolean permission) {
        return DialogHelper2.checkAndRequestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                REQUEST_PERMISSION_PHOTO, getString(R.string.permission_photo_desc), permission, mRefuse);
    }

    private boolean checkStorage(boolean permission) {
        return DialogHelper2.checkAndRequestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                REQUEST_PERMISSION_STORAGE, getString(R.string.permission_storage_desc), permission, mRefuse);
    }

    /**
     * Passed to DialogHelper2 as the refusal callback, it re-reads all four permissions so that a
     * switch the user turned on falls back to the reported state. It is assigned during
     * construction, before any click can reach the check methods.
     */
    private Runnable mRefuse = () -> refreshPermission();

    /**
     * Needs onCreate to have found all four switches, because each switch is dereferenced without
     * a null check.
     */
    private void refreshPermission() {
        mStorageSwitch.setChecked(checkStorage(false));
        mCameraSwitch.setChecked(checkCamera(false));
        mAudioSwitch.setChecked(checkAudio(false));
        mPhotoSwitch.setChecked(checkPhoto(false));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_activity);
        findViewById(R.id.top_back_button).setOnClickListener(v -> onBackPressed());
        // Only a click listener is set, not a checked-change listener, so setChecked in
        // refreshPermission never re-enters mPermissionSwitchClick.
        mStorageSwitch = findViewById(R.id.permission_storage_switch);
        mStorageSwitch.setOnClickListener(mPermissionSwitchClick);
        mCameraSwitch = findViewById(R.id.permission_camera_switch);
        mCameraSwitch.setOnClickListener(mPermissionSwitchClick);
        mAudioSwitch = findViewById(R.id.permission_audio_switch);
        mAudioSwitch.setOnClickListener(mPermissionSwitchClick);
        mPhotoSwitch = findViewById(R.id.permission_photo_switch);
        mPhotoSwitch.setOnClickListener(mPermissionSwitchClick);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which the system can deliver when a request is interrupted,
        // counts as a refusal. Only the first entry is read because each request asks for a single
        // permission.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                // 注意 这里 是 requestCode
                case REQUEST_PERMISSION_STORAGE: //读写文件
                    DialogHelper2.showPromptDialog(this, getString(R.string.permission_storage_refuse), null);
                    break;
                case REQUEST_PERMISSION_CAMERA: //相机
                    DialogHelper2.showPromptDialog(this, getString(R.string.permission_camera_refuse), null);
                    break;
                case REQUEST_PERMISSION_AUDIO: //麦克风
                    DialogHelper2.showPromptDialog(this, getString(R.string.permission_audio_refuse), null);
                    break;
                // The photo request reuses the storage refusal text.
                case REQUEST_PERMISSION_PHOTO: //相册
                    DialogHelper2.showPromptDialog(this, getString(R.string.permission_storage_refuse), null);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs the switches each time the screen comes back, including after the settings
        // screen opened by switching one off.
        refreshPermission();
    }
}
