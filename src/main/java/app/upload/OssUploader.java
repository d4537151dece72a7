/*
 * Uploads a file to an Aliyun OSS endpoint with one PUT request. upload2 builds the request from
 * the auth info's URL, date and authorization, and uploadWithRetry executes it. A successful
 * result is turned into an OssUploadResult from response headers, including the OSS request id,
 * CRC64 hash, MD5 and server time. Every attempt is reported to TransferReports. Result failures
 * are resent while the network type and the exception allow retry, I/O errors are mapped without
 * retry, and any YunException leaving the loop first calls request.notifyFailure.
 */
package app.upload;

import cn.norvavio.network.NetWorkType;
import cn.norvavio.obderio.ProgressListener;
import cn.norvavio.obderio.api.BaseApi;
import cn.norvavio.obderio.api.ExceptionMapper;
import cn.norvavio.obderio.exception.YunCancelException;
import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.exception.YunResultException;
import cn.norvavio.obderio.model.qing.ALiOSSUploadAuthInfo;

import app.http.HttpRequest2;
import app.http.HttpResult;
import app.http.RequestBody;

import network.NetworkUtil2;
import oss.OssUploadResult;
import selmevan.IoUtil;
import transfer.report.TransferReports;

import java.io.File;
import java.io.IOException;

public class OssUploader extends BaseApi {
    private OssUploadResult parseResponse(HttpResult result) throws YunResultException {
        if (result == null) {
            // String.valueOf on the null result gives "null" as the error code; an unsuccessful
            // response instead uses its status code.
            throw new YunResultException(String.valueOf(result), "ALi OSS Failed , response is null");
        }
        if (result.isSuccessful()) {
            OssUploadResult uploadResult = new OssUploadResult();
            // Fields come only from headers; missing headers leave null, and quotes are stripped
            // from the ETag, so "\"abc\"" becomes abc.
            uploadResult.server = result.getHeader("Server");
            String strETag = result.getHeader("ETag");
            if (strETag != null) {
                strETag = strETag.replace("\"", "");
            }
            uploadResult.eTag = strETag;
            uploadResult.date = result.getHeader("Date");
            uploadResult.requestId = result.getHeader("x-oss-request-id");
            uploadResult.hashCrc64ecma = result.getHeader("x-oss-hash-crc64ecma");
            uploadResult.contentMd5 = result.getHeader("Content-MD5");
            uploadResult.serverTime = result.getHeader("x-oss-server-time");
            return uploadResult;
        }

        throw new YunResultException(String.valueOf(result.getCode()), "ALi OSS Failed");
    }

    private OssUploadResult uploadWithRetry(HttpRequest2 request, File file, String uploadUrl,
                                          NetWorkType networkType) throws YunException {
        // Measured per attempt, so each report covers only that attempt's time.
        long startTime = System.currentTimeMillis();
        try {
            try {
                OssUploadResult response = parseResponse(request.execute());
                request.notifySuccess();
                TransferReports.reportUploadFileSuccess(file,
                        "oss",
                        startTime,
                        false,
                        IoUtil.currentNetwork(),
                        0);
                return response;
            } catch (IOException e) {
                // A cancellation wrapped as the IOException's cause cancels the request before the
                // exception is mapped.
                if(e.getCause() instanceof YunCancelException){
                    request.cancel();
                }
                throw ExceptionMapper.toYunException(e);
            } catch (YunResultException e) {
                // The failure is reported with the upload host before deciding whether to retry.
                TransferReports.reportUploadFileFailed(file,
                        "oss",
                        e,
                        IoUtil.hostOf(uploadUrl),
                        startTime,
                        false,
                        IoUtil.currentNetwork(),
                        0);
                // Both a retry-capable network type and a retryable exception are needed to try
                // again.
                if (!NetworkUtil2.netWorkTypeSupportRetry(networkType) || !e.canRetry()) {
                    throw e;
                }
                // Resends the same request object; it repeats until one attempt succeeds or retry
                // is no longer allowed, with no count kept here.
                return uploadWithRetry(request, file, uploadUrl, networkType);
            }
        }catch (YunException e){
            // Mapped I/O errors and final result failures notify the request before propagating.
            request.notifyFailure(e);
            throw e;
        }
    }

    public OssUploadResult upload2(ALiOSSUploadAuthInfo authInfo,
                                 File file,
                                 ProgressListener listener,
                                 NetWorkType networkType) throws YunException {
        String uploadUrl = authInfo.getUploadUrl();
        // Only null is rejected.
        if (uploadUrl == null) {
            throw new YunException("ali oss url is empty");
        }
        if (!uploadUrl.startsWith("http")) {
            uploadUrl = "https://" + uploadUrl;
        }
        RequestBody requestBody = new RequestBody("application/octet-stream", file, listener);
        // Date and Authorization are copied verbatim from authInfo, and the connection is asked to
        // stay open.
        HttpRequest2 request = new HttpRequest2().setUrl(uploadUrl)
                .setCharset("aliUpload")
                .setHeader("User-Agent", "aliyun-sdk-python/2.6.0")
                .setHeader("Accept", "*/*")
                .setHeader("Date", authInfo.getDate())
                .setHeader("Connection", "keep-alive")
                .setHeader("Authorization", authInfo.getAuthorization());
        // put attaches the octet-stream file body, and the request then enters the retry loop.
        return uploadWithRetry(request.put(requestBody), file,uploadUrl,networkType);
    }
}
