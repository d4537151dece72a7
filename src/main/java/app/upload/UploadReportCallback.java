/*
 * Sends at most one statistics record per request when it ends. The record holds the elapsed time,
 * host, tag, Content-Length size, status code and, for non-success statuses, the response body. It
 * is sent through ReportSender, while cancelled requests and any exception while building or
 * sending send nothing.
 */
package app.upload;

import cn.norvavio.obderio.exception.YunCancelException;
import cn.norvavio.obderio.exception.YunException;

import app.http.HttpRequest2;
import app.http.HttpResult;

import stat.DownloadStatBean;
import stat.ReportSender;
import selmevan.StringUtils2;

import java.io.IOException;

/** 请求结束后上报统计 */
public class UploadReportCallback extends UploadCallback2<DownloadStatBean> {
    /**
     * Guards against a second report, since onComplete and onError both route here.
     */
    private boolean reported;

    public UploadReportCallback(String url, String tag) {
        super(url, tag);
    }

    @Override
    protected void report(final HttpRequest2 request, final HttpResult response, final YunException e) {
        if (reported) {
            //防止重复处理
            return;
        }
        try {
            // Returns before setting reported, so a cancelled request sends nothing.
            if (e instanceof YunCancelException) {
                //取消的请求不上报
                return;
            }
            long duration = elapsedMillis();
            String statsMethod = request.getMethod();
            if (!StringUtils2.isEmpty(statsMethod)) {
                statsMethod = statsMethod.toUpperCase();
            }
            String failedContent = "";
            // The body is kept only for positive codes outside 200 to 209, such as 404 or 500; a
            // code of 0 or no response leaves it empty.
            if (response != null && response.getStatusCode() > 0 && (response.getStatusCode() < 200 || response.getStatusCode() > 209)) {
                try {
                    failedContent = response.getBody();
                } catch (IOException ignored) {
                }
            }
            long statsSize = 0L;
            int statusCode;
            if (response != null) {
                statusCode = response.getStatusCode();
                try {
                    // A missing or non-numeric Content-Length leaves the size at 0.
                    statsSize = Long.parseLong(response.getHeader("Content-Length"));
                } catch (Exception ignored) {
                }
            } else {
                // With no response, code 1 marks network, timeout, connect, socket, unknown-host
                // or SSL failures, and 0 covers everything else, including no error at all.
                if (e != null && (e.isNetworkError() || e.isTimeout() || e.isConnectError() || e.isSocketError()
                        || isUnknownHost(e.getCause()) || isSslError(e.getCause()))) {
                    statusCode = 1;
                } else {
                    statusCode = 0;
                }
            }
            sendReport(new DownloadStatBean(
                    failedContent, duration, getHost(), statsSize, statusCode, getTag()));
            // Set only after sendReport returns, so an exception while building or sending leaves
            // the request able to report again.
            reported = true;
        } catch (Exception ignored) {
        }
    }

    /** 发送统计 */
    protected void sendReport(DownloadStatBean statBean) {
        // Builds a new sender for each record; subclasses can override this to route the record
        // elsewhere.
        new ReportSender().send(statBean);
    }
}
