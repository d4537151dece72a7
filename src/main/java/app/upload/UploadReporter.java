/*
 * Forwards one upload's events to an UploadReporter2. recordFileSize passes the file length, which
 * is 0 for a null or missing file, along with the tag. setRequest stores the request and passes
 * its URL to parseHost. recordError and recordFinish hand over the request and its current
 * response, and do nothing until setRequest has given a non-null request.
 */
package app.upload;

import cn.norvavio.obderio.exception.YunException;

import app.http.HttpRequest2;

import java.io.File;

/**
 * 上传数据统计
 */
public class UploadReporter {
    /**
     * 统计类
     */
    private final UploadReporter2 stats = new UploadReporter2();
    /**
     * http
     */
    private HttpRequest2 request;

    /**
     * 统计文件大小
     */
    public void recordFileSize(File file, String tag) {
        long totalSize = 0;
        if (file != null && file.exists()) {
            totalSize = file.length();
        }
        // An empty string is passed as the second argument.
        stats.start(totalSize, "",tag);
    }

    public void setRequest(HttpRequest2 request) {
        this.request = request;
        if (request != null) {
            stats.parseHost(request.getUrl());
        }
    }

    public void recordError(Exception e) {
        // Only YunException errors are forwarded; any other exception is dropped.
        if (request != null && e instanceof YunException) {
            stats.report(request, request.getResponse(), (e instanceof YunException) ? (YunException) e : null);
        }
    }

    public void recordFinish() {
        if (request != null) {
            stats.reportResponse(request, request.getResponse());
        }
    }
}
