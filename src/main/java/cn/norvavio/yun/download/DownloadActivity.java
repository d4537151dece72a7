/*
 * Shows the progress of downloading one file and hands the downloaded file back to the caller. A
 * caller starts it through intent, which serializes a FileBean to JSON in the Intent's data
 * string. onCreate parses it back, picks an icon from the file type and starts a DownloadTask on
 * the thread pool executor with this activity as its listener. The listener callbacks switch to
 * the UI thread and either update the bar, finish with RESULT_OK and the file's URI, or show the
 * failure message and finish. Back, cancel and any other finish lead to onDestroy, which cancels
 * the task.
 */
package cn.norvavio.yun.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvavio.meeting.R;
import cn.norvavio.yun.base.BaseActivity;
import cn.norvavio.yun.file.FileTypeUtils;
import cn.norvavio.yun.utils.JsonUtils;
import cn.norvavio.yun.utils.ToastUtils;

import java.io.File;

public class DownloadActivity extends BaseActivity implements DownloadTask.DownloadListener, View.OnClickListener {

    private DownloadTask mDownloadTask;
    private FileBean mFileBean;
    private ImageView mFileType;
    private TextView mFileName;
    private ProgressBar mProgressBar;
    private TextView mProgressText;

    @Override
    protected BaseActivity.TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.BOTTOM_SINGLE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_activity);
        // A missing or malformed data string is only logged here; the null check below then closes
        // the screen.
        try {
            mFileBean = JsonUtils.fromJson(getIntent().getDataString(), FileBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An id of 0 counts as no file at all, so nothing is shown or downloaded and the task is
        // never created.
        if (mFileBean == null || 0 == mFileBean.id) {
            finish();
            return;
        }
        findViewById(R.id.download_back).setOnClickListener(this);
        findViewById(R.id.download_cancel).setOnClickListener(this);
        mFileType = (ImageView) findViewById(R.id.download_file_type);
        String fileType = FileTypeUtils.getFileType(this.mFileBean.fileName);
        int c = -1;
        // Matches the type string by its hash first and confirms with equals, mapping it to an
        // index: wps 0, et 1, wpp 2, pdf 3. Any other type keeps -1, and no icon is set in code.
        switch (fileType.hashCode()) {
            case 3247:
                if (fileType.equals("et")) {
                    c = 1;
                }
                break;
            case 110834:
                if (fileType.equals("pdf")) {
                    c = 3;
                }
                break;
            case 117943:
                if (fileType.equals("wpp")) {
                    c = 2;
                }
                break;
            case 117946:
                if (fileType.equals("wps")) {
                    c = 0;
                }
                break;
        }
        // For example, a "pdf" type gives c = 3, so the three outer tests all fail through to the
        // innermost branch and the PDF icon is set.
        if (c != 0) {
            if (c != 1) {
                if (c != 2) {
                    if (c == 3) {
                        this.mFileType.setImageResource(R.drawable.documents_pdf);
                    }
                } else {
                    this.mFileType.setImageResource(R.drawable.documents_ppt);
                }
            } else {
                this.mFileType.setImageResource(R.drawable.documents_xls);
            }
        } else {
            this.mFileType.setImageResource(R.drawable.documents_word);
        }
        mFileName = (TextView) findViewById(R.id.download_file_name);
        mFileName.setText(mFileBean.fileName);
        mProgressBar = (ProgressBar) findViewById(R.id.download_progress_bar);
        mProgressText = (TextView) findViewById(R.id.download_progress_text);
        // Shows 0 before the task reports anything; this must come after the bar and text views
        // are looked up, since the callback writes to both.
        onDownloadProgress(0);
        mDownloadTask = new DownloadTask(mFileBean);
        mDownloadTask.setDownloadListener(this);
        mDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the task is not created when the activity finishes early on invalid data
        if (mDownloadTask != null) {
            mDownloadTask.cancel();
        }
    }

    @Override
    public void onDownloadProgress(int progress) {
        // Posts to the UI thread because the task may report from a worker thread. The percent
        // sign is appended after formatting, so a progress of 42 shows the formatted text for 42
        // followed by %.
        runOnUiThread(() -> {
            mProgressBar.setProgress(progress);
            String format = getString(R.string.download_format, progress);
            format += "%";
            mProgressText.setText(format);
        });
    }

    @Override
    public void onDownloadFail(String msg) {
        // The message is shown before the screen closes, so the caller gets no result Intent on
        // failure.
        runOnUiThread(() -> {
            ToastUtils.show(msg);
            finish();
        });
    }

    @Override
    public void onDownloadSuccess(File file) {
        runOnUiThread(() -> {
            Intent intent = new Intent();
            // The caller receives the file as a file URI in the result Intent's data.
            intent.setData(Uri.fromFile(file));
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.download_back:
        case R.id.download_cancel:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * Does nothing for a null bean; code is the request code given to startActivityForResult, so
     * the caller can match the result.
     */
    public static void intent(Activity activity, FileBean bean, int code) {
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(activity, DownloadActivity.class);
        intent.setData(Uri.parse(JsonUtils.toJson(bean)));
        activity.startActivityForResult(intent, code);
    }
}
