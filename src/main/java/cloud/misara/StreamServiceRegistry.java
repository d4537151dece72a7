package cloud.misara;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Body of a streaming Signature Version 4 upload (aws-chunked): the file goes out in chunks of
 * 64 KiB, each framed as "hex-size;chunk-signature=SIG\r\n" + data + "\r\n", and a last empty
 * chunk ends it. Each chunk's signature chains on the one before, starting from the seed
 * signature of the request headers.
 */
class StreamServiceRegistry extends InputStream {
    private static final int CHUNK_SIZE = 64 * 1024;
    private static final String EMPTY_SHA256 = "e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855";
    private static final int SIGNATURE_LENGTH = 64;

    private final InputStream in;
    private final byte[] signingKey;
    private final String amzDate;
    private final String scope;
    private String previousSignature;
    private byte[] current = new byte[0];
    private int pos;
    private boolean finished;

    StreamServiceRegistry(InputStream in, byte[] signingKey, String amzDate, String scope, String seedSignature) {
        this.in = in;
        this.signingKey = signingKey;
        this.amzDate = amzDate;
        this.scope = scope;
        this.previousSignature = seedSignature;
    }

    private static long chunkLength(long dataLength) {
        return Long.toHexString(dataLength).length() + ";chunk-signature=".length() + SIGNATURE_LENGTH + 2 + dataLength + 2;
    }

    /** Length of the encoded body of a payload of the given length; the request's Content-Length. */
    static long getEncodedContentLength(long originalLength) {
        long full = originalLength / CHUNK_SIZE;
        long rest = originalLength % CHUNK_SIZE;
        return full * chunkLength(CHUNK_SIZE) + (rest > 0 ? chunkLength(rest) : 0) + chunkLength(0);
    }

    private boolean nextChunk() throws IOException {
        if (finished) {
            return false;
        }
        byte[] data = new byte[CHUNK_SIZE];
        int len = 0;
        while (len < CHUNK_SIZE) {
            int n = in.read(data, len, CHUNK_SIZE - len);
            if (n < 0) {
                break;
            }
            len += n;
        }
        finished = len == 0;
        byte[] payload = new byte[len];
        System.arraycopy(data, 0, payload, 0, len);
        try {
            String toSign = "AWS4-HMAC-SHA256-PAYLOAD\n" + amzDate + "\n" + scope + "\n" + previousSignature + "\n"
                    + EMPTY_SHA256 + "\n" + CryptoHashes.toHex(CryptoHashes.sha256OfBytes(payload));
            previousSignature = CryptoHashes.toHex(CryptoHashes.hmacSha256OfString(toSign, signingKey));
        } catch (Exception e) {
            throw new IOException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(len + 100);
        out.write((Integer.toHexString(len) + ";chunk-signature=" + previousSignature + "\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(payload);
        out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
        current = out.toByteArray();
        pos = 0;
        return true;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (pos >= current.length && !nextChunk()) {
            return -1;
        }
        int n = Math.min(len, current.length - pos);
        System.arraycopy(current, pos, b, off, n);
        pos += n;
        return n;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
