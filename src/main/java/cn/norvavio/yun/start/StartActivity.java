/*
 * Entry screen that decides where the app goes at launch. onCreate first finishes a duplicate
 * launcher instance. It then either opens the privacy agreement screen, whose result returns
 * through onActivityResult, or goes straight to intentMain. intentMain asks checkOpenFile whether
 * the launch intent carries a local file; if so, StartModel resolves it in the background and the
 * LiveData observer opens MainActivity with the resolved Uri, while a delayed runnable shows the
 * progress bar if that takes over a second. Otherwise MainActivity is started only when
 * BaseActivity.isCreateActivityEmpty() was true at creation, and this screen finishes.
 */
package cn.norvavio.yun.start;

import app.util.DialogHelper2;
import app.logging.Logger2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.norvavio.yun.R;
import cn.norvavio.yun.YunApp;
import cn.norvavio.yun.YunHelper;
import cn.norvavio.yun.base.BaseActivity;
import cn.norvavio.yun.base.ObjectHolder;
import cn.norvavio.yun.main.MainActivity;
import cn.norvavio.yun.protocol.ProtocolActivity;

/**
 * 启动页面
 *
 * 未同意隐私协议时跳转到隐私协议页面；
 * 接收外部打开的文件，显示进度并跳转到主页
 */
public class StartActivity extends BaseActivity {
    private static final int REQUEST_CODE_OPEN_FILE = 101;
    private static final int REQUEST_CODE_PROTOCOL = 100;
    /**
     * Milliseconds before the progress bar appears; a file resolved within 1000 ms never shows it,
     * because the observer removes the pending runnable first.
     */
    private static final int SHOW_UPLOAD_DIALOG_DELAY = 1000;
    private static final String TAG = "StartActivity";

    private StartModel mStartModel;
    /**
     * Read before super.onCreate runs; when false, intentMain finishes this screen without
     * starting MainActivity.
     */
    private boolean mCreateActivityEmpty;
    private View mProgressBar;

    /**
     * Posted by checkOpenFile and removed by the observer and by onDestroy, so it only runs when
     * resolution is slow and this screen still exists.
     */
    private Runnable mShowUploadDialogRunnable = new Runnable() {
        @Override
        public void run() {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mCreateActivityEmpty = BaseActivity.isCreateActivityEmpty();
        super.onCreate(savedInstanceState);
        // A launcher start into a task where this is not the root finishes at once, before any
        // layout, observer or navigation is set up.
        if (hasRestartRootActivity()) {
            finish();
            return;
        }

        setContentView(R.layout.start_activity);
        mProgressBar = findViewById(R.id.progress_bar);
        // The observer is registered before intentMain, which may start the background load whose
        // result it must receive.
        initObserve();
        /**
         * 是否同意了隐私协议
         */
        if (YunHelper.ProtocolPrefs.isProtocolAgreed()) {
            intentMain();
        } else {
            // 清除冷启动计时
            StartTimeHelper.getInstance().clearColdStart();
            startActivityForResult(new Intent(this, ProtocolActivity.class),
                    REQUEST_CODE_PROTOCOL);
        }
    }

    private void initObserve() {
        mStartModel = new ViewModelProvider(this).get(StartModel.class);
        mStartModel.getUriLiveData().observe(this, new Observer<ObjectHolder<Uri>>() {
            @Override
            public void onChanged(ObjectHolder<Uri> value) {
                // The result has arrived, so the pending progress runnable is cancelled;
                // value.value is null when the file could not be resolved, and MainActivity then
                // opens without data.
                YunApp.getInstance().removeFromMain(mShowUploadDialogRunnable);
                intentMain(value.value);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_OPEN_FILE) {
            // An empty grantResults array counts as a refusal and shows the prompt, which is given
            // this::finish.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Runs checkOpenFile again, which now starts the load if the permission check
                // passes.
                intentMain();
            }  else {
                DialogHelper2.showPromptDialog(this,
                        getString(R.string.permission_storage_refuse), this::finish);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a still-pending progress runnable so it does not run against this destroyed
        // activity's views.
        YunApp.getInstance().removeFromMain(mShowUploadDialogRunnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a back press, finishes without entering the
        // app.
        if (requestCode == REQUEST_CODE_PROTOCOL) {
            if (resultCode == Activity.RESULT_OK) {
                intentMain();
            } else {
                finish();
            }
        }
    }

    /**
     * 检查是否从其他App打开文件上传
     */
    private boolean checkOpenFile() {
        // Returns true for any non-network Uri, even when the permission check fails, so
        // intentMain stops here and navigation continues from onRequestPermissionsResult or the
        // observer.
        Uri uri = getIntent().getData();
        if (uri == null) {
            return false;
        }
        String fileUri = uri.toString();
        if (TextUtils.isEmpty(fileUri)) {
            return false;
        }

        if (URLUtil.isNetworkUrl(fileUri)) { // url直接跳转主页
            return false;
        }

        // On a true result the progress runnable is posted and StartModel resolves the file;
        // either way the method still reports true.
        if (DialogHelper2.checkAndRequestPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_CODE_OPEN_FILE,
                getString(R.string.permission_storage_desc), true, this::finish)) {
            YunApp.getInstance().postToMainDelayed(mShowUploadDialogRunnable, SHOW_UPLOAD_DIALOG_DELAY);
            mStartModel.loadUriFromIntent(getIntent());
        }
        return true;
    }

    /**
     * 非任务栈根且由 launcher 启动时返回 true
     */
    public boolean hasRestartRootActivity() {
        // Any exception while inspecting the task or intent is treated as a normal start.
        try {
            if (!isTaskRoot()) {
                Logger2.log(TAG, "hasRestartRootActivity no is task root");
                Intent intent = getIntent();
                String action = intent.getAction();
                // Both the launcher category and ACTION_MAIN must match; a non-root instance
                // opened with another action returns false and continues normally.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                    Logger2.log(TAG, "hasRestartRootActivity has reboot");
                    return true;
                }
            }
            Logger2.log(TAG, "hasRestartRootActivity is task root normal start");
            return false;
        } catch (Exception e) {
            Logger2.log(TAG, "hasRestartRootActivity has exception");
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void intentMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // A file open clears the cold-start timing here, because MainActivity is then started from
        // the observer instead of from this call.
        if (checkOpenFile()) {
            StartTimeHelper.getInstance().clearColdStart();
            return;
        }
        if (mCreateActivityEmpty) {
            startActivity(intent);
        } else {
            // 不启动主页时清除冷启动计时
            StartTimeHelper.getInstance().clearColdStart();
        }
        finish();
    }

    /**
     * Called with the resolved file Uri; a null Uri still opens MainActivity, only without data.
     */
    private void intentMain(Uri uri) {
        Intent intent = new Intent(this, MainActivity.class);
        if (uri != null) {
            intent.setData(uri);
        }
        startActivity(intent);
        finish();
    }
}
