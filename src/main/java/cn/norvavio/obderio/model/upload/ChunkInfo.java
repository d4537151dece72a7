/*
 * Parses one chunk entry from a JSON object. It keeps ctx, host and crc32 and rejects objects that
 * lack any required key.
 */
package cn.norvavio.obderio.model.upload;

import cn.norvavio.obderio.exception.YunJsonException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChunkInfo {
    public String ctx;
    public String host;
    public long crc32;

    public static ChunkInfo fromJson(JSONObject json) throws YunJsonException {
        try {
            ChunkInfo chunkInfo = new ChunkInfo();
            chunkInfo.ctx = json.getString("ctx");
            chunkInfo.host = json.getString("host");
            chunkInfo.crc32 = json.getLong("crc32");
            // The checksum and offset are read only to check that they exist with the right type.
            // Their values are discarded, but a missing key still throws.
            json.getString("checksum");
            json.getInt("offset");
            return chunkInfo;
        } catch (JSONException e) {
            // The wrapped exception carries the full JSON text of the rejected object.
            throw new YunJsonException(json.toString(), e);
        }
    }
}
