/*
 * Saves web images to the device gallery in two ways. A base64 payload is decoded on a background
 * thread, written to a temporary .jpg and inserted into MediaStore. A URL is handed to the system
 * DownloadManager to save into DCIM. Both paths report failure with a toast.
 */
package cn.norvavio.yun.web;

import app.util.FileUtils2;
import app.util.ToastUtils2;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import cn.norvavio.yun.R;
import cn.norvavio.yun.YunApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageSaver {

    public static void saveBase64ToAlbum(String base64) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                byte[] decodedBytes;
                File cacheFile = null;
                OutputStream os = null;
                try {
                    // Drops everything up to the first comma, such as a data URI header; with no
                    // comma, indexOf gives -1, so the whole string is decoded.
                    String data = base64.substring(base64.indexOf(",") + 1);
                    decodedBytes = Base64.decode(data, Base64.NO_WRAP);
                    cacheFile = FileUtils2.createTempFileWithSuffix(YunApp.getInstance(), ".jpg");
                    os = new FileOutputStream(cacheFile);
                    os.write(decodedBytes);

                    // insertImage reads the temp file's path; the file is deleted in finally after
                    // this returns, whether or not it succeeded.
                    MediaStore.Images.Media.insertImage(YunApp.getInstance().getContentResolver(),
                            cacheFile.getAbsolutePath(), cacheFile.getName(), null);
                    ToastUtils2.showToast(R.string.web_img_to_album_success);
                } catch (Exception e) {
                    // Any failure, including bad base64 or file errors, shows the failure toast.
                    e.printStackTrace();
                    ToastUtils2.showToast(R.string.web_img_to_album_fail);
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (cacheFile != null) {
                        cacheFile.delete();
                    }
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void downloadToAlbum(String url) {
        try {
            // The file name is the current time in milliseconds plus .jpg.
            DownloadManager.Request task = new DownloadManager.Request(Uri.parse(url));
            // 设置保存的文件夹及文件名
            task.setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM,
                    System.currentTimeMillis() + ".jpg");
            // 用于媒体扫描
            task.allowScanningByMediaScanner();
            // 开启通知（下载通知栏）
            task.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            DownloadManager manager = (DownloadManager) YunApp.getInstance()
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            // Without a DownloadManager service, nothing is queued and no toast is shown.
            if (manager != null) {
                manager.enqueue(task);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils2.showToast(R.string.web_img_to_album_fail);
        }
    }
}
