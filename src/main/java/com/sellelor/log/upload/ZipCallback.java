package com.sellelor.log.upload;

/** Progress of zipping a log folder: the file count, then each file as it is added. */
public interface ZipCallback {
    void onZipStart(int totalNum);

    void onProgress(int total, int index);
}
