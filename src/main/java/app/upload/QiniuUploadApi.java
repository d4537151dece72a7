/*
 * Uploads a local file in resumable 4 MiB blocks. Each block is posted to a mkblk endpoint and
 * checked against its CRC32, then a final mkfile call joins the blocks using the last block's
 * context. When an attempt fails, its UploadProgress is stored in a static map keyed by an upload
 * identification, and a later call with the same key skips the bytes already accepted; success
 * removes the entry. The public entry points wrap this with transfer reports tagged "qn".
 */
package app.upload;

import cn.norvavio.obderio.ProgressListener;
import cn.norvavio.obderio.api.BaseApi;
import cn.norvavio.obderio.exception.YunCancelException;
import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.exception.YunHttpIOException;
import selmevan.FileHelper;
import selmevan.IoUtil;
import app.http.HttpRequest2;
import app.http.RequestBody;
import app.http.RequestConfig;
import qiniu.BlockResult;
import qiniu.FileResult;
import cn.norvavio.obderio.model.upload.UploadToken;
import qiniu.UploadProgress;
import transfer.report.TransferReports;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

public class QiniuUploadApi extends BaseApi {
    /**
     * Optional request config; when set, its content type is applied to every block and file
     * request.
     */
    private final RequestConfig interceptor;
    // Progress of interrupted uploads, keyed by upload identification, so they can be resumed
    static Map<String, UploadProgress> recordCache = new HashMap<>();
    // Files are sent in 4 MiB blocks
    private byte[] buffer;

    public QiniuUploadApi(String baseUrl) {
        this(baseUrl, null);
    }

    public QiniuUploadApi(String baseUrl, RequestConfig interceptor) {
        super(baseUrl);
        this.buffer = new byte[4194304];
        this.interceptor = interceptor;
    }

    private long crc32(byte[] data, int off, int len) {
        CRC32 crc32 = new CRC32();
        crc32.update(data, off, len);
        return crc32.getValue();
    }

    /**
     * Posts the block's bytes to "/mkblk/<size>" with an UpToken authorization header and parses
     * the reply into a BlockResult carrying its CRC, context and offset.
     */
    private BlockResult makeBlock(String uploadUrl, String token, long block_size, byte[] first_chunk, UploadReporter reporter) throws YunException {
        RequestBody body = new RequestBody("application/octet-stream", first_chunk);
        HttpRequest2 put = new HttpRequest2().setUrl(uploadUrl + "/mkblk/" + block_size).setCharset(getApiAliasWithModuleName("qiNiuCreateBlock")).setHeader("Content-Type", "application/octet-stream").setHeader("Authorization", "UpToken " + token).post(body);
        if (reporter != null) {
            reporter.setRequest(put);
        }
        if (this.interceptor != null) {
            put.setContentType(this.interceptor.getContentType());
        }
        return BlockResult.fromResponse(execute(put));
    }

    /**
     * Sends the given context as a plain-text body to "/mkfile/<fileSize>", where fileSize is the
     * whole file's length, and parses the reply into a FileResult.
     */
    private FileResult makeFile(String uploadUrl, String token, long fileSize, String last_ctx, UploadReporter reporter) throws YunException {
        RequestBody body = new RequestBody("text/plain", last_ctx);
        HttpRequest2 put = new HttpRequest2().setUrl(uploadUrl + "/mkfile/" + fileSize).setCharset(getApiAliasWithModuleName("qiNuiCreateFile")).setHeader("Content-Type", "text/plain").setHeader("Authorization", "UpToken " + token).post(body);
        if (this.interceptor != null) {
            put.setContentType(this.interceptor.getContentType());
        }
        if (reporter != null) {
            reporter.setRequest(put);
        }
        return FileResult.fromResponse(execute(put));
    }

    private void uploadChunk(UploadProgress recorder, String uploadUrl, String token, long chunk_size, byte[] chunk_data, UploadReporter reporter) throws YunException {
        long crc = crc32(chunk_data, 0, (int) chunk_size);
        BlockResult block = makeBlock(uploadUrl, token, chunk_size, chunk_data, reporter);
        // The recorder advances only when the server's CRC equals the local one; for example,
        // offset 4194304 becomes 8388608 after a second full block. A mismatch throws and leaves
        // the offset unchanged.
        if (crc == block.crc) {
            recorder.setOffset(recorder.getOffset() + chunk_size);
            recorder.setBlockCtx(block.ctx);
            recorder.setBlockOffset(block.offset);
            recorder.setLastCtx(block.ctx);
            return;
        }
        throw new YunException("CRC32 NOT MATCH!");
    }

    private FileResult uploadBlocks(UploadToken auth, FileInputStream fin, UploadProgress recorder, long length, ProgressListener progressListener, UploadReporter reporter) throws IOException, YunException {
        // Skipping the recorded offset makes a resumed attempt start reading at the first block
        // not yet accepted.
        fin.skip(recorder.getOffset());
        // Full blocks are sent only while more than 4 MiB remains, so the final piece is 1 to 4
        // MiB. A 10 MiB file sends two full blocks and a 2 MiB last block. An exactly 8 MiB file
        // sends one block in the loop and the second as the last block.
        while (length - recorder.getOffset() > 4194304) {
            if (fin.read(this.buffer, 0, 4194304) != 4194304) {
                throw new IOException("can not read a chunk");
            }
            uploadChunk(recorder, auth.uploadUrl, auth.token, 4194304, this.buffer, reporter);
            // The listener can cancel by returning false; it is consulted only after full blocks,
            // not after the last one.
            if (progressListener != null && !progressListener.onProgress(recorder.getOffset(), length)) {
                throw new YunCancelException("upload request is cancelled.");
            }
        }
        int remaining = (int) (length - recorder.getOffset());
        // A zero-length file sends no block and goes straight to mkfile.
        if (remaining > 0) {
            byte[] last_block = new byte[remaining];
            if (fin.read(last_block, 0, remaining) != remaining) {
                throw new IOException("can not read a chunk");
            }
            uploadChunk(recorder, auth.uploadUrl, auth.token, remaining, last_block, reporter);
        }
        return makeFile(auth.uploadUrl, auth.token, length, recorder.getLastCtx(), reporter);
    }

    @Deprecated
    public FileResult uploadFile(UploadToken auth, File toFile, ProgressListener progressListener) throws YunException {
        // Uses the file's SHA-1 hex as the resume key and reports this as attempt zero.
        return uploadFileWithStats(auth, toFile, progressListener, FileHelper.fileSha1Hex(toFile), 0);
    }

    public FileResult uploadFileWithStats(UploadToken auth, File toFile, ProgressListener progressListener, String uploadIdentification, int attemptCount) throws YunException {
        FileResult resumeUpload;
        long startTime = System.currentTimeMillis();
        // Checked before the attempt, so the reports say whether resume data existed when the
        // attempt began.
        boolean contains = recordCache.containsKey(uploadIdentification);
        try {
            resumeUpload = resumeUpload(auth, toFile, uploadIdentification, progressListener);
            TransferReports.reportUploadFileSuccess(toFile, "qn", startTime, contains, IoUtil.isWifi(), attemptCount);
            // A final callback with the full length signals completion; its return value is
            // ignored here.
            if (progressListener != null) {
                progressListener.onProgress(toFile.length(), toFile.length());
            }
            return resumeUpload;
        } catch (YunException e) {
            // When e.g() equals "UnknownHostException", ignoring case, the thread waits one second
            // before reporting and rethrowing. An interrupt during the wait only restores the
            // interrupt flag.
            if ("UnknownHostException".equalsIgnoreCase(e.g())) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e2) {
                    Thread.currentThread().interrupt();
                }
            }
            TransferReports.reportUploadFileFailed(toFile, "qn", e, IoUtil.hostOf(auth.uploadUrl), startTime, contains, IoUtil.isWifi(), attemptCount);
            throw e;
        }
    }

    public FileResult resumeUpload(UploadToken auth, File toFile, String uploadIdentification, ProgressListener progressListener) throws YunException {
        UploadProgress recorder = new UploadProgress();
        FileInputStream input = null;
        UploadReporter reporter = new UploadReporter();
        reporter.recordFileSize(toFile, "qn");
        // A cached recorder replaces the fresh one, so the upload continues from its stored
        // offset.
        if (recordCache.containsKey(uploadIdentification)) {
            recorder = recordCache.get(uploadIdentification);
        }
        try {
            input = new FileInputStream(toFile);
            FileResult uploadBlocks = uploadBlocks(auth, input, recorder, toFile.length(), progressListener, reporter);
            // Removing the key after success means a later upload with the same identification
            // starts from zero.
            recordCache.remove(uploadIdentification);
            reporter.recordFinish();
            return uploadBlocks;
        } catch (IOException e) {
            // The stored recorder's offset counts only CRC-checked blocks. I/O errors are rethrown
            // wrapped as YunHttpIOException.
            recordCache.put(uploadIdentification, recorder);
            YunHttpIOException yunHttpIOException = new YunHttpIOException(e);
            reporter.recordError(e);
            throw yunHttpIOException;
        } catch (YunException e) {
            reporter.recordError(e);
            recordCache.put(uploadIdentification, recorder);
            throw e;
        } finally {
            FileHelper.closeQuietly(input);
        }
    }
}
