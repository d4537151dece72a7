package qiniu;

import org.json.JSONObject;

/**
 * Reply to a block upload (mkblk): the block context, the server's CRC32 of the block and the
 * offset reached.
 */
public class BlockResult {
    public String ctx;
    public long crc;
    public long offset;

    public static BlockResult fromResponse(JSONObject json) {
        BlockResult result = new BlockResult();
        result.ctx = json.optString("ctx");
        result.crc = json.optLong("crc32");
        result.offset = json.optLong("offset");
        return result;
    }
}
