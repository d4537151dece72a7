/*
 * Lazily created singleton that maps task IDs to upload and download callbacks, so engine events
 * routed through FileTransportFS reach whoever started each transfer. Its start methods call
 * FileTransportFS, parse error_code and task_id from the returned ContentValues and register the
 * callback only on success. Cancel methods stop the engine task and then drop the entry. clear
 * empties both maps and uninitialises the engine.
 */
package com.sellelor.uc.base.file;

import android.content.ContentValues;

import com.sellelor.uc.base.file.util.LogUtil;
import com.sellelor.uc.base.file.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileTransportManager {

  /**
   * volatile so the double-checked locking in instance() never hands out a partly built object.
   */
  private static volatile FileTransportManager instance;
  private static final String TAG = "FileTransportManager";
  private Map<Long, FileTransportFS.FSUploadCallBack> fsUploadTaskList;
  private Map<Long, FileTransportFS.FSDownloadCallBack> fsDownloadTaskList;

  private FileTransportManager() {
    // Synchronized wrappers make each single put, get and remove atomic across threads.
    fsUploadTaskList = Collections.synchronizedMap(new HashMap<Long, FileTransportFS.FSUploadCallBack>(0));
    fsDownloadTaskList = Collections.synchronizedMap(new HashMap<Long, FileTransportFS.FSDownloadCallBack>(0));
  }

  public static void clear() {
    LogUtil.i(TAG, "clear->");
    // Works even if instance() was never called; fsUnInit runs in either case.
    if (instance != null) {
      instance.fsUploadTaskList.clear();
      instance.fsDownloadTaskList.clear();
    }
    FileTransportFS.fsUnInit();
  }

  public static FileTransportManager instance() {
    if (instance == null) {
      synchronized (FileTransportManager.class) {
        if (instance == null) {
          instance = new FileTransportManager();
        }
      }
    }
    return instance;
  }

  public FileTransportFS.FSUploadCallBack cancelUpload(long taskId) {
    // Cancels in the engine first, then removes and returns the callback, or null if none was
    // registered; the engine's result is ignored.
    FileTransportFS.cancelUpload(taskId);
    return removeFsUploadTask(taskId);
  }

  public FileTransportFS.FSDownloadCallBack cancelDownload(long taskId) {
    FileTransportFS.cancelDownload(taskId);
    return removeFsDownloadTask(taskId);
  }

  public long fsDownload(String downloadURL, String localPath, String filename, FileTransportFS.FSDownloadCallBack downfn) {
    ContentValues values = FileTransportFS.fsDownload(downloadURL, localPath, filename, downfn);
    if (values != null) {
      // A missing or unparsable error_code falls back to 1 and counts as failure, and task_id
      // falls back to 0. For example, {error_code="0", task_id="42"} stores downfn under 42 and
      // returns 42, while {error_code="3"} returns -1 and stores nothing.
      int errorCode = StringUtil.parseStringToInt(values.getAsString("error_code"), 1);
      long taskId = StringUtil.parseStringToLong(values.getAsString("task_id"), 0L);
      LogUtil.i(TAG, "fsDownload->errorCode = %d, taskId = %d", errorCode, taskId);
      if (errorCode == 0) {
        put(taskId, downfn);
        return taskId;
      }
    } else {
      LogUtil.w(TAG, "fsDownload->values is null");
    }
    return -1L;
  }

  public Long fsUpload(String fsPath, String businessName, int errCbCtx, String cbFn, int storePort, FileTransportFS.FSUploadCallBack upfn) {
    // Passes fixed values, 0 for track and 1 for mimeType; errCbCtx widens from int to long.
    ContentValues values = FileTransportFS.fsUpload(fsPath, businessName, errCbCtx, cbFn, storePort, 0, 1);
    if (values != null) {
      int errorCode = StringUtil.parseStringToInt(values.getAsString("error_code"), 1);
      long taskId = StringUtil.parseStringToLong(values.getAsString("task_id"), 0L);
      LogUtil.i(TAG, "fsUpload->errorCode = %d, taskId = %d", errorCode, taskId);
      if (errorCode == 0) {
        put(taskId, upfn);
        return taskId;
      }
    } else {
      LogUtil.w(TAG, "fsUpload->values is null");
    }
    return -1L;
  }

  public Long fsUploadCdn(String fsPath, String businessName, int errCbCtx, String cbFn, int storePort, long kLastBlogID, String kLastPicID, FileTransportFS.FSUploadCallBack upfn) {
    // Same parsing and registration as fsUpload, with kLastBlogID and kLastPicID going into the
    // CDN upload's fileid and filelen slots.
    ContentValues values = FileTransportFS.fsUploadCdn(fsPath, businessName, errCbCtx, cbFn, storePort, 0, 1, kLastBlogID, kLastPicID);
    if (values != null) {
      int errorCode = StringUtil.parseStringToInt(values.getAsString("error_code"), 1);
      long taskId = StringUtil.parseStringToLong(values.getAsString("task_id"), 0L);
      LogUtil.i(TAG, "fsUploadCdn->errorCode = %d, taskId = %d", errorCode, taskId);
      if (errorCode == 0) {
        put(taskId, upfn);
        return taskId;
      }
    } else {
      LogUtil.w(TAG, "fsUploadCdn->values is null");
    }
    return -1L;
  }

  public FileTransportFS.FSUploadCallBack getFsUploadTask(long taskId) {
    return fsUploadTaskList.get(taskId);
  }

  public FileTransportFS.FSDownloadCallBack getFsDownloadTask(long taskId) {
    return fsDownloadTaskList.get(taskId);
  }

  @SuppressWarnings("unused")
  public List<FileTransportFS.FSUploadCallBack> getUploadTasks() {
    // Returns a copy, so later task changes are not reflected in the list.
    return new ArrayList<>(fsUploadTaskList.values());
  }

  @SuppressWarnings("unused")
  public List<FileTransportFS.FSDownloadCallBack> getDownloadTasks() {
    return new ArrayList<>(fsDownloadTaskList.values());
  }

  public void put(long taskId, FileTransportFS.FSUploadCallBack upfn) {
    // A repeated taskId replaces the earlier callback.
    fsUploadTaskList.put(taskId, upfn);
  }

  public void put(long taskId, FileTransportFS.FSDownloadCallBack downfn) {
    fsDownloadTaskList.put(taskId, downfn);
  }

  public FileTransportFS.FSUploadCallBack removeFsUploadTask(long taskId) {
    return fsUploadTaskList.remove(taskId);
  }

  public FileTransportFS.FSDownloadCallBack removeFsDownloadTask(long taskId) {
    return fsDownloadTaskList.remove(taskId);
  }
}
