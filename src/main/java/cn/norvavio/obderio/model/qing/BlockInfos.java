/*
 * Hashes a byte stream in one pass. Every chunk read feeds a whole-stream SHA-1 as well as a
 * per-block SHA-1 and MD5, and each time a block reaches 4 MiB its digests and size are appended
 * to a JSON array. fromFile opens a file and passes its length to fromStream, which picks the
 * sized reader for a non-negative length and the unsized reader otherwise. Both readers return
 * null if a digest algorithm is unavailable or reading fails, and they leave the caller's stream
 * open.
 */
package cn.norvavio.obderio.model.qing;

import selmevan.CryptoUtil;
import selmevan.FileHelper;

import cn.norvavio.obderio.model.YunData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * given input stream, computes the sha1 of the whole stream and the sha1 and md5 of each 4 MB block
 */
public class BlockInfos extends YunData {
    private static final long serialVersionUID = 294890102469536971L;
    /**
     * Ordered list of {sha1, md5, size} objects, one per block, in stream order.
     */
    private JSONArray blocks = new JSONArray();
    private String sha1;

    private BlockInfos() {
    }

    /**
     * Reads at most nBytes bytes and stops earlier if the stream ends; bytes past that limit are
     * left unread in the stream.
     */
    private static BlockInfos readBlocksSized(
            InputStream istream, long nBytes) {
        try {
            final BlockInfos blockInfos = new BlockInfos();
            MessageDigest totalSha1 = MessageDigest.getInstance("SHA-1");
            final int BLOCKSIZE = 8192;
            byte[] buff = new byte[BLOCKSIZE];
            final int MAXBLOCKSIZE = 4 * 1024 * 1024;
            int blockBytesRead = 0;

            MessageDigest blockSha1 = MessageDigest.getInstance("SHA-1");
            MessageDigest blockMd5 = MessageDigest.getInstance("MD5");

            // Each read asks for the smallest of three amounts: the bytes still wanted, the
            // 8192-byte buffer, and the room left in the current block. So a read never crosses a
            // block boundary and blockBytesRead lands exactly on 4 MiB. The int cast stays in
            // range because the result is at most 8192.
            for (int bytesRead; nBytes > 0
                    && ((bytesRead = istream.read(buff, 0,
                            (int) Math.min(Math.min(nBytes, buff.length), MAXBLOCKSIZE - blockBytesRead))) != -1);
            ) {
                nBytes -= bytesRead;
                totalSha1.update(buff, 0, bytesRead);
                blockSha1.update(buff, 0, bytesRead);
                blockMd5.update(buff, 0, bytesRead);
                blockBytesRead += bytesRead;

                // digest() also resets both block digesters, so the next block starts fresh. For a
                // 10 MiB input this records blocks of 4194304 and 4194304 bytes here, then 2097152
                // bytes after the loop.
                if (MAXBLOCKSIZE == blockBytesRead) {
                    blockInfos.addBlock(blockSha1.digest(), blockMd5.digest(), blockBytesRead);
                    blockBytesRead = 0;
                }
            }
            if (0 != blockBytesRead) { // leftovers at end of file
                blockInfos.addBlock(blockSha1.digest(), blockMd5.digest(), blockBytesRead);
            }
            // An empty input adds no block but still sets the whole-stream SHA-1.
            blockInfos.setSha1(totalSha1.digest());
            return blockInfos;
        } catch (NoSuchAlgorithmException|IOException e) {
            return null;
        }
    }

    /**
     * Same hashing as the sized reader, but it runs until read returns -1, for streams of unknown
     * length.
     */
    private static BlockInfos readBlocksUnsized(InputStream istream) {
        try {
            final BlockInfos blockInfos = new BlockInfos();
            MessageDigest totalSha1 = MessageDigest.getInstance("SHA-1");
            final int BLOCKSIZE = 8192;
            byte[] buff = new byte[BLOCKSIZE];
            final int MAXBLOCKSIZE = 4 * 1024 * 1024;
            int blockBytesRead = 0;

            MessageDigest blockSha1 = MessageDigest.getInstance("SHA-1");
            MessageDigest blockMd5 = MessageDigest.getInstance("MD5");

            for (int bytesRead; (bytesRead = istream.read(buff, 0,
                    Math.min(buff.length, MAXBLOCKSIZE - blockBytesRead))) != -1; ) {
                totalSha1.update(buff, 0, bytesRead);
                blockSha1.update(buff, 0, bytesRead);
                blockMd5.update(buff, 0, bytesRead);
                blockBytesRead += bytesRead;

                if (MAXBLOCKSIZE == blockBytesRead) {
                    blockInfos.addBlock(blockSha1.digest(), blockMd5.digest(), blockBytesRead);
                    blockBytesRead = 0;
                }
            }
            if (0 != blockBytesRead) { // leftovers at end of file
                blockInfos.addBlock(blockSha1.digest(), blockMd5.digest(), blockBytesRead);
            }
            blockInfos.setSha1(totalSha1.digest());
            return blockInfos;
        } catch (NoSuchAlgorithmException|IOException e) {
            return null;
        }
    }

    /**
     * Stores the two digests as strings from CryptoUtil.bytesToHex, together with the byte count.
     */
    private void addBlock(byte[] sha1, byte[] md5, int size) {
        try {
            JSONObject blockInfo = new JSONObject();
            blockInfo.put("sha1", CryptoUtil.bytesToHex(sha1));
            blockInfo.put("md5", CryptoUtil.bytesToHex(md5));
            blockInfo.put("size", size);
            blocks.put(blockInfo);
        } catch (JSONException e) {
        }
    }

    /**
     * Returns null when the file cannot be opened. The finally block closes the stream on every
     * path, including after fromStream returns.
     */
    public static BlockInfos fromFile(File file) {
        FileInputStream istream = null;
        try {
            istream = new FileInputStream(file);
            return fromStream(istream, file.length());
        } catch (FileNotFoundException e) {
            return null;
        } finally {
            FileHelper.closeQuietly(istream);
        }
    }

    /**
     * A negative nBytes means the length is unknown; zero takes the sized path and reads nothing.
     */
    public static BlockInfos fromStream(InputStream istream, long nBytes) {
        if (nBytes < 0) {
            return readBlocksUnsized(istream);
        }
        return readBlocksSized(istream, nBytes);
    }

    private void setSha1(byte[] digest) {
        sha1 = CryptoUtil.bytesToHex(digest);
    }

    public JSONArray getBlocks() {
        return blocks;
    }

    public String getSha1() {
        return sha1;
    }
}
