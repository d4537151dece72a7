package qiniu;

/**
 * Resume point of a block upload: bytes confirmed so far and the contexts of the last block.
 */
public class UploadProgress {
    private long offset;
    private String blockCtx;
    private long blockOffset;
    private String lastCtx;

    public long getOffset() { return offset; }
    public void setOffset(long offset) { this.offset = offset; }
    public String getBlockCtx() { return blockCtx; }
    public void setBlockCtx(String blockCtx) { this.blockCtx = blockCtx; }
    public long getBlockOffset() { return blockOffset; }
    public void setBlockOffset(long blockOffset) { this.blockOffset = blockOffset; }
    public String getLastCtx() { return lastCtx; }
    public void setLastCtx(String lastCtx) { this.lastCtx = lastCtx; }
}
