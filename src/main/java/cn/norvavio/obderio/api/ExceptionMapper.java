package cn.norvavio.obderio.api;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import app.http.HttpResult;

import cn.norvavio.obderio.ProgressListener;
import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.exception.YunHttpIOException;
import cn.norvavio.obderio.exception.YunJsonException;
import cn.norvavio.obderio.exception.YunResultException;
import cn.norvavio.obderio.model.company.CHashes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the I/O failure of a call into the API's exception (a YunException carried inside is
 * unwrapped), and reads a response: its JSON body, or its stream into a file or output stream.
 */
public class ExceptionMapper {

    public static YunException toYunException(IOException e) {
        if (e.getCause() instanceof YunException) {
            return (YunException) e.getCause();
        }
        return new YunHttpIOException(e);
    }

    /** tag names the failed request for the caller's log; the mapping does not depend on it. */
    public static YunException mapException(IOException e, String tag) {
        return toYunException(e);
    }

    public static void mapDownloadException(IOException e, String tag) throws YunException {
        throw mapException(e, tag);
    }

    /** A body that is not a JSON object throws YunJsonException carrying the HTTP status. */
    public static JSONObject parseJson(HttpResult result) throws IOException, YunException {
        String body = result.getBody();
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            throw new YunJsonException(body, result.getCode(), e);
        }
        // An answer whose result is not "ok" is the server's error code (wrongPassword, TokenExpired…).
        String code = json.optString("result", "ok");
        if (!"ok".equalsIgnoreCase(code)) {
            throw new YunResultException(code, json.optString("msg", code), result.getCode(), json);
        }
        return json;
    }

    /** Returns the hash that hashes names, computed over what was written. */
    public static String writeToStream(HttpResult result, CHashes hashes, OutputStream out, ProgressListener listener)
            throws IOException, YunException {
        return result.writeTo(out, hashes, listener);
    }

    public static void writeToFile(HttpResult result, File file, ProgressListener listener) throws IOException, YunException {
        result.appendToFile(file, listener);
    }
}
