/*
 * Collects chunk hashes in order and records a size. join then turns the hashes into one
 * comma-separated string.
 */
package cn.norvavio.obderio.model.upload;

import cn.norvavio.obderio.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class ChunkManifest {
    private List<String> hashes = new ArrayList<>();
    private long size = 0;

    public String join() {
        // The hashes go to NetworkUtils.join in the order addHash received them.
        return NetworkUtils.join(',', hashes.toArray(new String[0]));
    }

    public void setIdentifier(String identifier){
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setChecksum(String hash){
    }

    public void addHash(String hash) {
        hashes.add(hash);
    }

    public long getSize() {
        return size;
    }
}
