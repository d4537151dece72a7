/*
 * Mutable record of an upload: an id, a size and an ordered list of hashes that is created only
 * when the first hash arrives.
 */
package cn.norvavio.obderio.model.cache;

import java.util.ArrayList;

public class UploadRecord {
    private String uploadId = null;
    private long size = 0;
    private ArrayList<String> hashes = null;

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void addHash(String hash) {
        if (hashes == null) hashes = new ArrayList<>();
        hashes.add(hash);
    }

    public String[] getHashes() {
        // Returns null rather than an empty array when no hash was ever added, so callers must
        // check for null.
        if (hashes == null) return null;
        // The list is copied into a new array, so changes to the returned array do not reach this
        // record.
        String[] scHashes = new String[hashes.size()];
        hashes.toArray(scHashes);
        return scHashes;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }
}
