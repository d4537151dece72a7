/*
 * Resolves a file from a launch intent off the main thread and publishes the result for
 * StartActivity to observe. loadUriFromIntent parses the intent with PathUtil on the caller's
 * thread, then ResolveUriTask turns it into a file Uri on the thread pool. The task posts that
 * Uri, or null, wrapped in ObjectHolder.
 */
package cn.norvavio.yun.start;

import app.util.FileUtils2;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.norvavio.yun.base.ObjectHolder;
import cn.norvavio.yun.main.UploadUtil;
import cn.norvavio.yun.util.fileparser.PathUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class StartModel extends ViewModel {

    /**
     * Each result arrives as a new ObjectHolder, so a failed resolution is still delivered, as a
     * holder whose value is null.
     */
    private MutableLiveData<ObjectHolder<Uri>> uriLiveData = new MutableLiveData<>();

    public void loadUriFromIntent(Intent intent) {
        // Each call starts a separate task on the parallel pool, so several calls can post results
        // in any order.
        new ResolveUriTask(PathUtil.parseIntent(intent), uriLiveData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public MutableLiveData<ObjectHolder<Uri>> getUriLiveData() {
        return uriLiveData;
    }

    private static class ResolveUriTask extends AsyncTask<Void, Void, Uri> {

        /**
         * Held weakly so a pending task does not keep the LiveData reachable.
         */
        WeakReference<MutableLiveData<ObjectHolder<Uri>>> liveDataRef;
        PathUtil.IntentInfo path;

        public ResolveUriTask(PathUtil.IntentInfo path,
                              MutableLiveData<ObjectHolder<Uri>> liveData) {
            this.path = path;
            this.liveDataRef = new WeakReference<>(liveData);
        }

        @Override
        protected Uri doInBackground(Void... unused) {
            try {

                String uriPathFromFile = UploadUtil.getSupportedFilePath(path);
                // An empty path or an empty file yields null, which the observer treats as no
                // file.
                if (TextUtils.isEmpty(uriPathFromFile) || !FileUtils2.isFileNonEmpty(uriPathFromFile)) {
                    return null;
                }
                return Uri.fromFile(new File(uriPathFromFile));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Uri uri) {
            MutableLiveData<ObjectHolder<Uri>> dataMutableLiveData = liveDataRef.get();
            if (dataMutableLiveData == null) {
                return;
            }
            dataMutableLiveData.postValue(new ObjectHolder<>(uri));
        }
    }
}
