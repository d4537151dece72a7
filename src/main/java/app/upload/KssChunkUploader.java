/*
 * Uploads a file as encrypted blocks of up to 4 MiB, each sent in 64 KiB chunks to the first node
 * URL, and returns the commit metadata the server gives for each block. uploadFile wraps
 * uploadFileBlocks with success and failure reports. uploadFileBlocks reads the file in sequence
 * and calls uploadBlocks once per block, which encrypts each chunk, tags it with a CRC32 and posts
 * it through uploadChunk. The server's stat decides whether a block continues or completes; when
 * it continues, the upload id is carried in KssUploadState to the next chunk. All blocks read from
 * one input stream, so they are sent strictly in order.
 */
package app.upload;

import app.http.HttpRequest2;
import app.http.RequestBody;
import app.net.http.UrlBuilder;
import cn.norvavio.obderio.ProgressListener;
import cn.norvavio.obderio.api.BaseApi;
import cn.norvavio.obderio.exception.YunCancelException;
import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.exception.YunHttpIOException;
import cn.norvavio.obderio.model.qing.KPUploadBlocksInfo;
import selmevan.DataCipher;
import selmevan.IoUtil;
import state.KssUploadState;
import transfer.report.TransferReports;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

public class KssChunkUploader extends BaseApi {
    /**
     * Chunk size reference. Each block upload uses its own 64 KiB buffer; each chunk is read into
     * it, encrypted in place and sent from it, so only its first delta bytes are meaningful.
     */
    private static byte[] buffer = new byte[65536];

    /**
     * Returns one commit-meta string per non-empty block. The failure report uses the host of the
     * first node URL, or an empty host when there are none.
     */
    public String[] uploadFile(KPUploadBlocksInfo blocks, File file, final ProgressListener listener) throws YunException {
        long startTime = System.currentTimeMillis();
        try {
            String[] hashes = uploadFileBlocks(blocks, file, listener);
            TransferReports.reportUploadFileSuccess(file, "kp", startTime, false, IoUtil.getReportFlag(), 0);
            return hashes;
        }catch (YunException e) {
            String hostName = "";
            if (blocks.node_urls.size() > 0) {
                hostName = IoUtil.getHost(blocks.node_urls.get(0));
            }
            TransferReports.reportUploadFileFailed(file, "kp", e, hostName, startTime, false, IoUtil.getReportFlag(), 0);
            throw e;
        }
    }

    private String[] uploadFileBlocks(KPUploadBlocksInfo blocksInfo, File file,
                                      final ProgressListener listener) throws YunException {

        long uploaded = 0;
        long ctr = file.length();

        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            throw new YunException(e);
        }

        try {
            KssUploadState state = new KssUploadState();
            if (listener != null) {
                listener.onProgress(0, file.length());
            }
            for (int i = 0, blockCount = blocksInfo.getBlockCount(); i < blockCount; i++) {
                // Sizes come from the file length, not from the block info. A 10485760-byte file
                // gives 4194304, 4194304 and 2097152 bytes, and any further blocks the server
                // lists get size 0 and are skipped without a hash.
                int blockSize = (int) Math.min(4194304L, ctr - uploaded);
                if (blockSize > 0) {
                    // Each block starts at chunk position 0 with no per-chunk listener, so
                    // progress is reported only between blocks.
                    String commitMeta = uploadBlocks(blocksInfo, in, state, i, blockSize, 0, null);
                    state.addHash(commitMeta);
                }

                uploaded += blockSize;
                state.setPosition(uploaded);

                if (listener != null) {
                    // A listener that returns false stops the upload after the current block.
                    if (!listener.onProgress(uploaded, file.length())) {
                        throw new YunCancelException("upload request is cancelled.");
                    }
                }

            }
            if (listener != null) {
                listener.onProgress(file.length(), file.length());
            }
            return state.getHashes();
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Reads start at the stream's current position. pos is rounded down to a chunk boundary, and
     * the state position moves back by the same amount: with pos 70000, chunkOffset is 4464 and
     * sending starts at 65536.
     */
    private String uploadBlocks(KPUploadBlocksInfo blocksInfo, InputStream in,
                                KssUploadState state, int blockIndex, int blockSize, int pos,
                                ProgressListener listener) throws YunException {
        String commitMeta = null;
        byte[] buffer = new byte[65536];

        // align the start position to a chunk boundary
        int chunkOffset = pos % 65536;
        pos -= chunkOffset;
        long uploaded = state.getPosition() - chunkOffset;

        for (; blockSize - pos > 0; ) {
            int delta = Math.min(65536, blockSize - pos);
            ProgressListener offsetPl = null;
            if (listener != null) {
                offsetPl = new ProgressListener.OffsetProgressListener(listener, pos, blockSize);
            }

            try {
                // A short read counts as an I/O error, so every chunk sent is exactly delta bytes.
                if (delta != in.read(buffer, 0, delta)) {
                    throw new IOException("can not read a chunk");
                }
            } catch (IOException e) {
                throw new YunHttpIOException(e);
            }

            // Each chunk is encrypted on its own with a freshly initialised cipher. The CRC32 is
            // taken over the encrypted bytes that are actually sent.
            encryptBlock(IoUtil.decodeKey(blocksInfo.secure_key), buffer, 0,
                    delta);
            String bodySum = crcString(buffer, 0, delta);
            ChunkResponse resp = uploadChunk(blocksInfo, blockIndex, buffer, delta, bodySum, pos, state.getUploadId(), offsetPl);
            // BLOCK_COMPLETED ends the block even if bytes remain, and CONTINUE_UPLOAD keeps the
            // new upload id for the next chunk; any other stat fails. If the loop runs out without
            // a BLOCK_COMPLETED answer, null is returned.
            if (resp.isBlockCompleted()) {
                commitMeta = resp.commitMeta;
                state.setPosition(uploaded + delta);
                break;
            } else if (resp.isContinueUpload()) {
                state.setUploadId(resp.uploadId);
                pos += delta;
                uploaded += delta;
                state.setPosition(uploaded);
            } else {
                throw new YunException("kss upload chunk fail, stat:" + resp.stat);
            }
        }

        return commitMeta;
    }

    /**
     * Reads only the fields its stat needs. A missing field throws JSONException, which
     * uploadChunk wraps as YunException.
     */
    private static class ChunkResponse {

        public ChunkResponse(JSONObject jo) throws JSONException {
            this.stat = jo.getString("stat");
            if (isBlockCompleted()) {
                this.commitMeta = jo.getString("commit_meta");
            } else if (isContinueUpload()){
                this.nextPos = jo.getLong("next_pos");
                this.leftBytes = jo.getLong("left_bytes");
                this.uploadId = jo.getString("upload_id");
            }
        }

        public boolean isBlockCompleted() {
            return "BLOCK_COMPLETED".equalsIgnoreCase(stat);
        }

        public boolean isContinueUpload() {
            return "CONTINUE_UPLOAD".equalsIgnoreCase(stat);
        }

        public String stat;
        public String commitMeta;
        public long nextPos;
        public long leftBytes;
        public String uploadId;
    }

    /**
     * The md5 argument receives the CRC string and is sent as body_sum.
     */
    private ChunkResponse uploadChunk(KPUploadBlocksInfo blocksInfo, int blockIndex, byte[] buffer, int len,
                                      String md5, int pos, String uploadId, ProgressListener listener)
            throws YunException {
        UrlBuilder ub = new UrlBuilder();
        ub.setBaseUrl(blocksInfo.node_urls.get(0));
        ub.setPath("upload_block_chunk");
        ub.addParam("chunk_pos", pos);
        ub.addParam("body_sum", md5);
        // The first chunk of a block identifies the block through file_meta and block_meta. Later
        // chunks carry the upload id from the previous response instead.
        if (pos == 0) {
            ub.addParam("file_meta", blocksInfo.file_meta);
            ub.addParam("block_meta", blocksInfo.getBlock(blockIndex).block_meta);
        } else {
            ub.addParam("upload_id", uploadId);
        }

        // Copies exactly len bytes, because the buffer may still hold bytes from an
        // earlier, longer chunk.
        byte[] bufSubset = new byte[len];
        System.arraycopy(buffer, 0, bufSubset, 0, len);
        RequestBody body = new RequestBody("application/octet-stream", bufSubset);
        HttpRequest2 request = new HttpRequest2().setCharset("kpUploadChunk").setUrl(ub.build())
                .setHeader("Content-Type", "application/octet-stream").post(body);

        try {
            return new ChunkResponse(execute(request));
        } catch (JSONException e) {
            throw new YunException(e);
        }
    }

    /**
     * The unsigned CRC32 value is cast to int before printing, so values of 2^31 and above come
     * out negative; 4294967295 becomes "-1".
     */
    private static String crcString(byte[] bs, int off, int len) {
        CRC32 crc32 = new CRC32();
        crc32.update(bs, off, len);
        return Integer.toString((int) crc32.getValue());
    }

    /**
     * Encrypts count bytes in place starting at offset. An InvalidKeyException from the key is
     * wrapped as YunException.
     */
    private static void encryptBlock(byte[] key, byte[] src, int offset, int count)
            throws YunException {
        DataCipher aesCipher = new DataCipher();
        try {
            aesCipher.init(key);
            aesCipher.process(src, offset, count, src, offset);
        } catch (InvalidKeyException e) {
            throw new YunException(e);
        }
    }


}
