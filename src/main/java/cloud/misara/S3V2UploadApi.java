/*
 * Uploads a file to S3 with one signed PUT that uses the HMAC-SHA1 header signature. upload4
 * computes the file's Base64 MD5 once, then for each attempt formats a GMT date, builds the string
 * to sign, signs it with the secret key and sends the file as the body. A failed response supplies
 * its Date header to a second and final attempt. Success returns the ETag; every error is reported
 * and thrown as a YunException.
 */
package cloud.misara;

import cn.norvavio.obderio.ProgressListener;
import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.model.qing.S3UploadAuthInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.http.HttpRequest2;
import app.http.HttpResult;
import app.http.RequestBody;
import cn.norvavio.obderio.api.BaseApi;
import selmevan.IoUtil;
import selmevan.MimeTypeUtil;
import cloud.misara.Base64Encoder;
import transfer.report.TransferReports;

public class S3V2UploadApi extends BaseApi {

    public S3V2UploadApi() {
    }

    /**
     * Returns the raw 20-byte HMAC-SHA1 of data under key; the caller Base64-encodes it for the
     * Authorization header.
     */
    private static byte[] hmacSha1(byte[] data, byte[] key) throws Exception {
        String algorithm = "HmacSHA1";
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key, algorithm));
        return mac.doFinal(data);
    }

    /**
     * Streams the file in 16 KiB chunks into an MD5 digest and returns the 16 raw bytes; an
     * exception from close is swallowed, so it never replaces the result or a read error.
     */
    private static byte[] md5Digest(File file) throws IOException {
        InputStream inputStream = null;
        byte[] md5;
        try {
            inputStream = new FileInputStream(file);
            inputStream = new BufferedInputStream(inputStream);
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }

            byte[] buffer = new byte[16384];

            int bytesRead;
            while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) != -1) {
                digest.update(buffer, 0, bytesRead);
            }
            md5 = digest.digest();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception ignored) {
            }

        }
        return md5;
    }

    /**
     * Lines are joined with '\n' in this fixed order, and the token line must match the
     * x-amz-security-token header actually sent, because the server rebuilds this text to verify
     * the signature.
     */
    private static String buildStringToSign(String method, String md5,
                                            String contentType, String date,
                                            String accesstoken, String bucket,
                                            String key) {
        String temp = method + '\n';
        temp += md5 + '\n';
        temp += contentType + '\n';
        temp += date + '\n';
        temp += "x-amz-security-token:" + accesstoken + '\n';
        temp += "/" + bucket + "/" + key;
        return temp;
    }

    /**
     * Creates a new SimpleDateFormat on each call because instances are not thread-safe; an
     * unparseable string becomes an IllegalArgumentException, which upload4 catches and wraps.
     */
    public static Date parseDate(String format, String dateString) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
            return dateFormat.parse(dateString);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Parses RFC 1123 style text such as an HTTP Date header; the z field supplies the time zone.
     */
    public static Date parseHttpDate(String dateString) {
        return parseDate("EEE, dd MMM yyyy HH:mm:ss z", dateString);
    }

    public String upload4(S3UploadAuthInfo s3uploadinfo, File file, ProgressListener listener) throws YunException {
        long t0 = System.currentTimeMillis();
        Date date = new Date();

        try {
            String md5 = Base64Encoder.encode(md5Digest(file));
            HttpResult result = null;

            // On failure, retry once using the server's Date header for signing
            for (int i = 0; i <= 1; ++i) {
                // The signing date is formatted anew on each attempt: the first uses the local
                // clock, the second the server's Date from the failed response, so a skewed local
                // clock does not fail both.
                DateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                String headerDate = dateFormat.format(date);
                String mimeType = MimeTypeUtil.getMimeType(file.getName());
                String dataToSign = buildStringToSign("PUT", md5,
                        mimeType, headerDate,
                        s3uploadinfo.sessiontoken, s3uploadinfo.bucket,
                        s3uploadinfo.key);
                byte[] bytes = dataToSign.getBytes("UTF-8");
                // The signature is the Base64 HMAC-SHA1 of the UTF-8 string to sign, keyed by the
                // secret key, and is sent as "AWS accesskey:signature".
                byte[] hashSign = hmacSha1(bytes, s3uploadinfo.secretkey.getBytes("UTF-8"));
                String signature = Base64Encoder.encode(hashSign);

                RequestBody body = new RequestBody(mimeType, file, listener);
                HttpRequest2 request2 = new HttpRequest2().setUrl("https://" + s3uploadinfo.bucket + ".s3.amazonaws.com/" + s3uploadinfo.key).setCharset("s3V2Upload").setHeader("Content-Type", mimeType).setHeader("Date", headerDate).setHeader("Host", s3uploadinfo.bucket + ".s3.amazonaws.com").setHeader("Content-MD5", md5).setHeader("Authorization", "AWS " + s3uploadinfo.accesskey + ":" + signature).setHeader("x-amz-security-token", s3uploadinfo.sessiontoken).put(body);
                result = this.execute2(request2);
                if (result.isSuccessful()) {
                    String etag = result.getHeader("Etag");
                    // Drops the first and last characters, the quotes around the ETag value.
                    etag = etag.substring(1, etag.length() - 1);
                    TransferReports.reportUploadFileSuccess(file, "s3", t0, false, IoUtil.isNetworkConnected(), 0);
                    return etag;
                }
                // Without a usable Date header, the retry signs with the same date again.
                String dateTmp = result.getHeader("Date");
                if (dateTmp != null && !dateTmp.isEmpty()) {
                    date = parseHttpDate(dateTmp);
                }
            }
            // This is reached only after both attempts got unsuccessful responses; the catch below
            // wraps it again like any other error.
            throw new YunException("Upload s3 Fail" + result.getCode() + result.getBody());
        } catch (Exception e) {
            // Every failure, including I/O, signing and date parsing errors, is reported as an s3
            // upload failure before it is rethrown.
            YunException yunEx = new YunException(e);
            TransferReports.reportUploadFileFailed(file, "s3", yunEx, "", t0, false, IoUtil.isNetworkConnected(), 0);
            throw yunEx;
        }
    }
}
