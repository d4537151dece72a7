package state;

import java.util.ArrayList;
import java.util.List;

/**
 * Progress of a chunked KSS upload: bytes sent, the server's upload id and the commit hash of
 * each finished block.
 */
public class KssUploadState {
    private long position;
    private String uploadId;
    private final List<String> hashes = new ArrayList<>();

    public long getPosition() { return position; }
    public void setPosition(long position) { this.position = position; }
    public String getUploadId() { return uploadId; }
    public void setUploadId(String uploadId) { this.uploadId = uploadId; }
    public void addHash(String hash) { hashes.add(hash); }
    public String[] getHashes() { return hashes.toArray(new String[0]); }
}
