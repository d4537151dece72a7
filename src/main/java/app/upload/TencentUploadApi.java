/*
 * Uploads a whole file in one PUT, using the URL, date and authorization header given in the auth
 * info, then returns the file's SHA-1 hex. Each attempt is reported under "qcos" with its start
 * time, on success and on failure.
 */
package app.upload;

import app.http.HttpRequest2;
import app.http.RequestBody;
import app.http.RequestConfig;
import cn.norvavio.network.NetWorkType;
import cn.norvavio.obderio.ProgressListener;
import cn.norvavio.obderio.api.BaseApi;
import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.model.qing.TencentUploadAuthInfo;
import selmevan.FileHelper;
import selmevan.IoUtil;
import transfer.report.TransferReports;

import java.io.File;

public class TencentUploadApi extends BaseApi {

    private final RequestConfig interceptor;

    public TencentUploadApi(String baseUrl) {
        this(baseUrl, null);
    }

    public TencentUploadApi(String baseUrl, RequestConfig interceptor) {
        super(baseUrl);
        this.interceptor = interceptor;
    }


    @Deprecated
    public String uploadToTencent(TencentUploadAuthInfo information, File file, ProgressListener progressListener, NetWorkType networkType) throws YunException {
        // The body is built from the file itself together with the progress listener.
        RequestBody body = new RequestBody("application/octet-stream", file, progressListener);
        HttpRequest2 put = new HttpRequest2().setUrl(information.upload_url).setCharset(getApiAliasWithModuleName("tencentAuthUpload")).setHeader("date", information.date).setHeader("authorization", information.authorization).put(body);
        // When a request config is set, its content type is applied to the request.
        if (interceptor != null) {
            put.setContentType(interceptor.getContentType());
        }
        long startTime = System.currentTimeMillis();
        try {
            upload(put, networkType);
            // The hash is taken only after the upload succeeds, and it comes from the local file,
            // not from any server reply.
            String sha1 = FileHelper.fileSha1Hex(file);
            // Reports always pass false for resume and zero as the attempt count.
            TransferReports.reportUploadFileSuccess(file, "qcos", startTime, false, IoUtil.isWifi(), 0);
            return sha1;
        } catch (YunException e) {
            // When e.g() matches "UnknownHostException", the thread pauses one second before
            // reporting. It keeps the interrupt flag if woken early.
            if ("UnknownHostException".equalsIgnoreCase(e.g())) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e2) {
                    Thread.currentThread().interrupt();
                }
            }
            TransferReports.reportUploadFileFailed(file, "qcos", e, IoUtil.hostOf(information.upload_url), startTime, false, IoUtil.isWifi(), 0);
            throw e;
        }
    }
}
