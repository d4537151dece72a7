/*
 * Uploads a file to an S3 host using Signature Version 4 in streaming form. upload5 derives a
 * date-scoped signing key and signs a canonical PUT whose payload hash is the streaming marker. It
 * hands the key, timestamp, scope and seed signature to the stream wrapping the file, so the
 * declared body length is the encoded length and x-amz-decoded-content-length carries the raw
 * size. There are at most two attempts; the second uses the server's Date and a longer timeout,
 * and any exception stops at once.
 */
package cloud.misara;

import cn.norvavio.obderio.ProgressListener;
import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.exception.YunHttpIOException;
import cn.norvavio.obderio.model.qing.S3UploadAuthInfo;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.http.HttpRequest2;
import app.http.HttpResult;
import app.http.RequestBody;
import cn.norvavio.obderio.api.BaseApi;
import selmevan.IoUtil;
import selmevan.MimeTypeUtil;
import transfer.report.TransferReports;

public class S3V4UploadApi extends BaseApi {
    /**
     * accessKey names the credential in Authorization, secretKey seeds the signing key, and
     * securityToken is both sent and signed as x-amz-security-token.
     */
    private String accessKey;
    private String secretKey;
    private String securityToken;

    public S3V4UploadApi(String accessKey, String secretKey, String securityToken) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.securityToken = securityToken;
    }

    /**
     * Formats in GMT with US names; it produces both the yyyyMMdd datestamp and the basic ISO
     * amzDate used in the scope and headers.
     */
    private String formatDate(Date date, String formats) {
        DateFormat format = new SimpleDateFormat(formats, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    private static Date parseDate(String format, String dateString) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
            return dateFormat.parse(dateString);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Date parseHttpDate(String dateString) {
        return parseDate("EEE, dd MMM yyyy HH:mm:ss z", dateString);
    }

    /**
     * Chains HMAC-SHA256 from "AWS4" plus the secret through the datestamp, region, "s3" and
     * "aws4_request", so the key is valid only for the day and region named in the credential
     * scope.
     */
    private byte[] signingKey(String datestamp, String regionName)
            throws Exception {
        byte[] kSecret = ("AWS4" + this.secretKey).getBytes("UTF-8");
        byte[] kDate = CryptoHashes.hmacSha256OfString(datestamp, kSecret);
        byte[] kRegion = CryptoHashes.hmacSha256OfString(regionName, kDate);
        byte[] kService = CryptoHashes.hmacSha256OfString("s3", kRegion);
        byte[] kSigning = CryptoHashes.hmacSha256OfString("aws4_request",
                kService);
        return kSigning;
    }

    public String upload5(final S3UploadAuthInfo s3uploadinfo, final String filename, final File file, ProgressListener listener) throws YunException {
        Date date = new Date();
        long startTime = date.getTime();
        HttpResult result = null;
        String initData = null;
        String host = "";
        String responseDate = "";
        // The read timeout grows by 60 s per attempt: 60 000 ms on the first and 120 000 ms on the
        // second.
        int timeout = 0;
        Exception error;

        // On failure, retry once using the server's Date header for signing
        int i = 0;
        // Each pass is one attempt; on the third pass no request is sent, and the last
        // unsuccessful response becomes the error instead.
        while (true) {
            if (i > 1) {
                try {
                    throw new YunException("Upload s3 Fail" + result.getCode() + result.getBody());
                } catch (Exception ex) {
                    error = ex;
                }
                break;
            }
            try {
                // Kept so that a failure report can show which date the attempt signed with.
                initData = date.toString();
                String dateString = formatDate(date, "yyyyMMdd");
                String amzDate = formatDate(date, "yyyyMMdd'T'HHmmss'Z'");
                // The file is hashed again on every attempt, while the date changes only after a
                // failed response.
                String contentMd5 = Base64Encoder.encode(CryptoHashes.md5OfFile(file));
                byte[] signingKey = signingKey(dateString, s3uploadinfo.region);
                String scope = dateString + "/" + s3uploadinfo.region + "/s3" + "/aws4_request";
                host = s3uploadinfo.uploadhost;
                // The canonical request is the method, path, empty query string, each signed
                // header as name:value in sorted order, a blank line, the signed header list and,
                // in place of a body hash, the streaming marker.
                StringBuilder stringToSign = new StringBuilder();
                stringToSign.append("PUT").append("\n");
                stringToSign.append("/").append(s3uploadinfo.key).append("\n");
                stringToSign.append("").append("\n");
                stringToSign.append("content-md5").append(":").append(contentMd5).append("\n");
                stringToSign.append("host").append(":").append(host).append("\n");
                stringToSign.append("x-amz-content-sha256").append(":").append("STREAMING-AWS4-HMAC-SHA256-PAYLOAD").append("\n");
                stringToSign.append("x-amz-date").append(":").append(amzDate).append("\n");
                stringToSign.append("x-amz-decoded-content-length").append(":").append(file.length()).append("\n");
                stringToSign.append("x-amz-security-token").append(":").append(this.securityToken).append("\n");
                stringToSign.append("").append("\n");
                stringToSign.append("content-md5;host;x-amz-content-sha256;x-amz-date;x-amz-decoded-content-length;x-amz-security-token").append("\n");
                stringToSign.append("STREAMING-AWS4-HMAC-SHA256-PAYLOAD");
                String stringToSignStr = stringToSign.toString();
                // The string to sign is the algorithm, timestamp, scope and hex SHA-256 of the
                // canonical request; its HMAC under the signing key is the seed signature.
                String stringToSignPrefix = "AWS4-HMAC-SHA256" + "\n" + amzDate + "\n" + scope + "\n";
                String hashedCanonReq = CryptoHashes.toHex(CryptoHashes.sha256OfString(stringToSignStr));
                String signature = CryptoHashes.toHex(CryptoHashes.hmacSha256OfString(stringToSignPrefix + hashedCanonReq, signingKey));
                String cred = "Credential=" + this.accessKey + "/" + scope;
                String signedHeadersStr = "Signature=" + signature;
                String authHeaderStr = "AWS4-HMAC-SHA256" + " " + cred + ", " + "SignedHeaders=content-md5;host;x-amz-content-sha256;x-amz-date;x-amz-decoded-content-length;x-amz-security-token" + ", " + signedHeadersStr;
                ResettableFileInputStream fis = new ResettableFileInputStream(file);
                // The stream gets the signing key, timestamp, scope and seed signature, and the
                // body size declared is its encoded length for the file size, not the file length
                // itself.
                StreamServiceRegistry aws4Stream = new StreamServiceRegistry(fis, signingKey, amzDate, scope, signature);
                int contentLenCustom = (int) StreamServiceRegistry.getEncodedContentLength(file.length());
                String mimeType = MimeTypeUtil.getMimeType(filename);
                RequestBody body = new RequestBody(mimeType, aws4Stream, contentLenCustom, listener);
                // The header values sent here must equal those in the canonical request, or the
                // server's signature check fails.
                HttpRequest2 request2 = (new HttpRequest2()).setUrl("https://" + host + "/" + s3uploadinfo.key).setCharset("s3V4upload").setHeader("x-amz-content-sha256", "STREAMING-AWS4-HMAC-SHA256-PAYLOAD").setHeader("Host", host).setHeader("Authorization", authHeaderStr).setHeader("X-Amz-Date", amzDate).setHeader("x-amz-decoded-content-length", String.valueOf(file.length())).setHeader("Content-Type", mimeType).setHeader("Content-MD5", contentMd5).setHeader("x-amz-security-token", this.securityToken).put(body);
                timeout += 60000;
                request2.setReadTimeout(timeout);
                result = this.execute2(request2);
                if (result.isSuccessful()) {
                    String etag = result.getHeader("Etag");
                    // Strips the surrounding quotes; an ETag shorter than two characters throws
                    // StringIndexOutOfBoundsException, which is reported with extra detail below.
                    etag = etag.substring(1, etag.length() - 1);
                    TransferReports.reportUploadFileSuccess(file, "s3", startTime, false, IoUtil.isNetworkConnected(), 0);
                    return etag;
                }

                // The server's Date becomes the next attempt's signing time, and responseDate
                // keeps the raw text for failure reports.
                String dateTmp = result.getHeader("Date");
                if (dateTmp != null && !dateTmp.isEmpty()) {
                    responseDate = dateTmp;
                    date = parseHttpDate(dateTmp);
                }
            } catch (Exception ex) {
                error = ex;
                break;
            }
            ++i;
        }

        YunException yunEx;
        // A YunHttpIOException is rethrown as it is; any other error is wrapped.
        if (error instanceof YunHttpIOException) {
            yunEx = (YunHttpIOException) error;
        } else {
            yunEx = new YunException(error);
        }

        // For a StringIndexOutOfBoundsException, the report adds the attempt's signing date and
        // the last server Date as detail.
        if (TransferReports.errorType(yunEx).equalsIgnoreCase("StringIndexOutOfBoundsException")) {
            String detailMessage = "initData:" + initData + ",responseDate:" + responseDate;
            TransferReports.reportUploadFileFail(file, "s3", yunEx, host, startTime, false, detailMessage, IoUtil.isNetworkConnected(), 0);
        } else {
            TransferReports.reportUploadFileFailed(file, "s3", yunEx, host, startTime, false, IoUtil.isNetworkConnected(), 0);
        }

        throw yunEx;
    }
}
