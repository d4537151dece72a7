/*
 * Downloads an encrypted file made of SHA-1-checked blocks into a local file, resuming from the
 * bytes the file already holds. download2 opens the file and passes its current length to
 * downloadBlocks, which walks the blocks in order. Blocks wholly before the resume point are
 * re-hashed from disk and kept if they match, and the block containing that point continues
 * through an HTTP Range request. Later blocks are fetched whole by downloadBlock, which decrypts,
 * writes and hashes them. Every step shares the RandomAccessFile's pointer, so each block must
 * leave it at the start of the next one.
 */
package app.upload;

import app.http.HttpRequest2;
import cn.norvavio.obderio.ProgressListener;
import cn.norvavio.obderio.api.BaseApi;
import cn.norvavio.obderio.exception.YunCancelException;
import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.exception.YunHttpIOException;
import cn.norvavio.obderio.model.qing.KPDownloadBlockInfo;
import cn.norvavio.obderio.model.qing.KPDownloadBlocksInfo;
import selmevan.DataCipher;
import selmevan.IoUtil;
import transfer.report.TransferReports;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class KssBlockDownloader extends BaseApi {

    private static String sha1Prefix(RandomAccessFile file, long rest) throws YunException {
        MessageDigest md = digestPrefix(file, rest);
        return IoUtil.toHex(md.digest());
    }

    /**
     * Hashes up to rest bytes from the current file pointer and stops early at end of file. The
     * digest is returned unfinished so downloadBlock can keep feeding it, and the pointer ends
     * just after the bytes read.
     */
    private static MessageDigest digestPrefix(RandomAccessFile file, long rest) throws YunException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");

            int len;
            byte[] buf = new byte[8192];
            while (rest > 0) {
                len = file.read(buf, 0, (int) Math.min(rest, buf.length));
                if (-1 == len) {
                    break;
                }
                rest -= len;
                digest.update(buf, 0, len);
            }
            return digest;
        } catch (NoSuchAlgorithmException e) {
            throw new YunException(e);
        } catch (IOException e) {
            throw new YunHttpIOException(e);
        }

    }

    /**
     * Hashes block.size bytes from the current position and compares the result to block.sha1,
     * ignoring case. Any read or hashing error counts as not intact. The pointer has moved either
     * way, so the caller seeks back when this returns false.
     */
    private static boolean isBlockIntact(RandomAccessFile file, KPDownloadBlockInfo block) {
        try {

            String blockSum = sha1Prefix(file, block.size);
            if (blockSum.equalsIgnoreCase(block.sha1)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * A listener that returns false cancels the transfer through YunCancelException; a null
     * listener never cancels.
     */
    private static void reportProgress(ProgressListener listener, long downloaded, long totalSize)
            throws YunException {
        if (listener != null) {
            if (!listener.onProgress(downloaded, totalSize)) {
                throw new YunCancelException("download request is canceled.");
            }
        }

    }
    /**
     * Resume offsets assume 4194304-byte blocks. With 9437184 bytes on disk, fromBlockIndex is 2
     * and skipLen is 1048576, so blocks 0 and 1 are verified and block 2 resumes at 1 MiB. The
     * clamp keeps a file longer than the total from pointing past the last block.
     */
    private static void downloadBlocks(KPDownloadBlocksInfo blocks, RandomAccessFile file,
                                       long downloaded, ProgressListener listener) throws YunException {
        long totalSize = blocks.getSize();
        downloaded = Math.min(downloaded, totalSize);
        String secureKey = blocks.secure_key;
        long doneBlockSize = 0;
        int fromBlockIndex = (int) (downloaded / 4194304L);
        int skipLen = (int) (downloaded % 4194304L);
        try {
            for (int i = 0, blockNum = blocks.getBlockCount(); i < blockNum; i++) {
                KPDownloadBlockInfo block = blocks.getBlock(i);
                int blockSize = (int) block.size;

                ProgressListener blockPl = null;
                if (listener != null) {
                    // Each block's progress is offset by the bytes of earlier blocks, so per-block
                    // values map onto the whole file.
                    blockPl = new ProgressListener.OffsetProgressListener(listener, doneBlockSize, totalSize);
                }


                long position = file.getFilePointer();
                if (i < fromBlockIndex){
                    if (isBlockIntact(file, block)){
                        long delta = (long) blockSize;
                        reportProgress(blockPl, delta, delta);
                        doneBlockSize += (long) blockSize;
                        continue;
                    }else{
                        // A corrupt earlier block is rewound to its start and becomes the resume
                        // point with no skip. Every later block then downloads whole, since i is
                        // no longer below fromBlockIndex.
                        file.seek(position);
                        skipLen = 0;
                        fromBlockIndex = i;
                    }
                }

                // download to block content.
                boolean doneBlock = downloadBlock(file, block, skipLen, secureKey, blockPl);
                // A resumed block whose hash fails may have bad bytes in the part kept on disk, so
                // it is fetched once more from its start. A block fetched whole that still fails
                // is an error.
                if (!doneBlock && skipLen != 0){
                    file.seek(position);
                    skipLen = 0;
                    doneBlock = downloadBlock(file, block, skipLen, secureKey, blockPl);
                }

                if (!doneBlock){
                    throw new YunException("block sha1 mismatch!");
                }

                // Only the first block actually downloaded can start with a skip.
                skipLen = 0;
                doneBlockSize += (long) blockSize;
            }
            // Truncates the file to the sum of block sizes, dropping any bytes it held beyond the
            // last block.
            file.setLength(doneBlockSize);

        } catch (IOException e) {
            throw new YunHttpIOException(e);
        }
    }


    /**
     * Hashes the skipLen bytes already on disk first, which also moves the pointer to where new
     * bytes go. The rest is then streamed from the block's first URL with a Range starting at
     * skipLen. When skipLen is at or past block.size, nothing is fetched and only the disk bytes
     * are checked.
     */
    private static boolean downloadBlock(RandomAccessFile file, KPDownloadBlockInfo block,
                                         long skipLen, String secureKey, ProgressListener listener)
            throws YunException {
        MessageDigest digest = digestPrefix(file, skipLen);
        if (skipLen < block.size){
            HttpRequest2 request = new HttpRequest2().setUrl(block.urls.get(0))
                    .setCharset("kpDownloadBlock").setHeader("Range", "bytes=" + Long.toString(skipLen) + "-").get();
            try {
                InputStream in = request.execute().getStream();

                DataCipher aesCipher = new DataCipher();
                // Each buffer is decrypted in place with the key from secure_key before it is
                // written and hashed, so the digest covers the plaintext.
                aesCipher.init(IoUtil.decodeKey(secureKey));

                byte[] buffer = new byte[8192];
                int len = -1;
                long written = skipLen;
                while (true) {
                    len = in.read(buffer);
                    if (len == -1) {
                        break;
                    }

                    aesCipher.process(buffer, 0, len, buffer, 0);
                    file.write(buffer, 0, len);
                    // Forces every buffer to the device before the digest and progress move on.
                    file.getFD().sync();

                    digest.update(buffer, 0, len);
                    written += len;
                    reportProgress(listener, written, block.size);
                }
                request.notifySuccess();

            } catch (YunCancelException e) {
                request.notifyFailure(e);
                throw e;
            } catch (Exception e) {
                YunException ye = new YunException(e);
                request.notifyFailure(ye);
                throw ye;
            }
        }
        String blockSum = IoUtil.toHex(digest.digest());
        return blockSum.equalsIgnoreCase(block.sha1);
    }

    /**
     * Any bytes already in the file mark the attempt as a retry and set where resuming starts. The
     * "rwd" mode writes content to the device synchronously. guid is used only in the reports.
     */
    public static void download2(KPDownloadBlocksInfo blocks, File file, String guid, ProgressListener listener)
            throws YunException {

        long fileSize = file.length();
        long startTime = System.currentTimeMillis();
        boolean isRetry = fileSize > 0;
        RandomAccessFile fileAccess = null;
        try {
            fileAccess = new RandomAccessFile(file, "rwd");
            downloadBlocks(blocks, fileAccess, fileSize, listener);
            TransferReports.reportDownloadFileSuccess(null, file, guid, startTime, isRetry, listener == null ? false : listener.speedLimited(), IoUtil.getReportFlag());
        } catch (FileNotFoundException e) {
            throw new YunException(e);
        } catch (YunException e) {
            // Failure reports use the host of the first block's first URL. A missing file is
            // rethrown without a report.
            String sourceUrl = IoUtil.getHost(blocks.getBlock(0).urls.get(0));
            boolean speedLimited = listener == null ? false : listener.speedLimited();
            TransferReports.reportDownloadFileFail(null, file, guid, e, sourceUrl, startTime, isRetry, speedLimited, IoUtil.getReportFlag());
            throw e;
        } finally {
            IoUtil.closeQuietly(fileAccess);
        }
    }
}
