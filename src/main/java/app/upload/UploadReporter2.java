/*
 * Measures one upload and sends a single statistics record with its duration, host, method, file
 * size, result code and request id. start sets the clock, size, id and host; report builds and
 * sends the record.
 */
package app.upload;

import stat.ReportSender;
import stat.UploadStatBean;
import app.http.HttpRequest2;
import app.http.HttpResult;
import cn.norvavio.obderio.exception.YunCancelException;
import cn.norvavio.obderio.exception.YunException;
import selmevan.StringUtils2;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public class UploadReporter2 {
    private String host;
    /**
     * Set only after a record is sent, so any later report call does nothing.
     */
    private boolean reported;
    private long fileSize;
    /**
     * If start is never called, the duration is measured from the epoch.
     */
    private long startTime = 0;
    private String requestId;

    public UploadReporter2() {

    }

    private boolean isSslFailure(Throwable e) {
        return e instanceof SSLException;
    }

    private boolean isUnknownHostFailure(Throwable e) {
        return e instanceof UnknownHostException;
    }

    public void start(long fileSize, String finishUrl, String requestId) {
        this.startTime = System.currentTimeMillis();
        this.fileSize = fileSize;
        this.requestId = requestId;
        parseHost(finishUrl);
    }

    /**
     * A malformed URL leaves the host as an empty string.
     */
    public void parseHost(String finish) {
        try {
            URL url = new URL(finish);
            host = url.getHost();
        } catch (MalformedURLException e) {
            host = "";
        }
    }

    // Sends at most one report; cancelled requests are not reported
    public void report(HttpRequest2 request, HttpResult result, YunException exception) {
        if (reported) {
            return;
        }
        try {
            if (exception instanceof YunCancelException) {
                return;
            }
            long duration = System.currentTimeMillis() - startTime;
            String method = request.getMethod();
            if (!StringUtils2.isBlank(method)) {
                method = method.toUpperCase();
            }
            String serverTimeMs = "";

            // For a positive status outside 200 to 209, such as 404, the response body is read
            // into serverTimeMs; a read failure leaves it empty.
            if (result != null && result.getStatusCode() > 0
                    && (result.getStatusCode() < 200 || result.getStatusCode() > 209)) {
                try {
                    serverTimeMs = result.getBody();
                } catch (IOException e) {
                }
            }
            // With a result, its status code is used. Without one, the code is 1 when the
            // exception's m, i, l or n is true or its cause is an unknown-host or SSL error;
            // otherwise it is 0.
            int resultCode = result != null ? result.getStatusCode() : (exception != null && (exception.m() || exception.i() || exception.l() || exception.n() || isUnknownHostFailure(exception.getCause()) || isSslFailure(exception.getCause())) ? 1 : 0);
            UploadStatBean upLoadStatBean = new UploadStatBean(serverTimeMs, duration, host, method, fileSize, resultCode, requestId);
            new ReportSender().send(upLoadStatBean);
            // Any failure before this line is swallowed and leaves reported false, so a later call
            // may still send.
            reported = true;
        } catch (Exception e2) {
        }
    }

    public void reportResponse(HttpRequest2 request, HttpResult result) {
        report(request, result, null);
    }
}
