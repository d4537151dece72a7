/*
 * Maps a file name to a MIME type in three steps: first the platform's URLConnection name table,
 * then a local table keyed by lowercase extension, then text/plain. The local table is filled once
 * in the static initializer, and no shown code changes it afterward. Its entries only apply to
 * extensions the platform table does not recognize.
 */
package selmevan;

import java.net.URLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MimeTypeUtil {

    /**
     * Keys are lowercase extensions without the dot, matching what getMimeType looks up.
     */
    private final static Map<String, String> mimeTypes = new HashMap<>();

    static {
        mimeTypes.put("wps", "application/wps");
        mimeTypes.put("wpss", "application/wpss");
        mimeTypes.put("wpt", "application/wpt");
        mimeTypes.put("et", "application/et");
        mimeTypes.put("ett", "application/ett");
        mimeTypes.put("ets", "application/ets");

        mimeTypes.put("dps", "application/dps");
        mimeTypes.put("dpss", "application/dpss");
        mimeTypes.put("dpt", "application/dpt");

        // All three MHTML extensions share one type.
        mimeTypes.put("mht", "message/rfc822");
        mimeTypes.put("mhtm", "message/rfc822");
        mimeTypes.put("mhtml", "message/rfc822");

        // office 2007宏文档的mimetype
        mimeTypes.put("docm", "application/vnd.ms-word.document.macroEnabled.12");
        mimeTypes.put("dotm", "application/vnd.ms-word.template.macroEnabled.12");

        mimeTypes.put("xlsm", "application/vnd.ms-excel.sheet.macroEnabled.12");
        mimeTypes.put("xltm", "application/vnd.ms-excel.template.macroEnabled.12");
        mimeTypes.put("xlsb", "application/vnd.ms-excel.sheet.binary.macroEnabled.12");

        mimeTypes.put("pptm", "application/vnd.ms-powerpoint.presentation.macroEnabled.12");
        mimeTypes.put("potm", "application/vnd.ms-powerpoint.template.macroEnabled.12");
        mimeTypes.put("ppsm", "application/vnd.ms-powerpoint.slideshow.macroEnabled.12");
        mimeTypes.put("odp", "application/vnd.oasis.opendocument.presentation");

        // 补充一些文本文件及可执行文件
        mimeTypes.put("log", "text/plain");
        // Both s and asm map to the same assembler text type.
        mimeTypes.put("s", "text/x-asm");
        mimeTypes.put("asp", "text/asp");
        mimeTypes.put("asm", "text/x-asm");
        mimeTypes.put("bas", "text/plain");// basic源，Visual Basic
        mimeTypes.put("bat", "application/bat");// 批处理文件
        mimeTypes.put("prg", "application/x-c64-program");
        mimeTypes.put("cmd", "application/octet-stream");// windows批处理；OS/2命令文件
        mimeTypes.put("lrc", "application/octet-stream");
        mimeTypes.put("exe", "application/vnd.microsoft.portable-executable");
    }

    /**
     * 获取文件的mimetype
     * <pre>
     *     1、使用URLConnection
     *     2、使用本地 mimeTypes
     * </pre>
     */
    public static String getMimeType(String fileName) {
        // An empty name returns text/plain without consulting either table.
        if (StringUtils2.isEmpty(fileName)) {
            return "text/plain";
        }
        // The platform guess wins whenever it gives a result, so an extension present in both
        // tables uses the platform's answer.
        String mimeType = URLConnection.guessContentTypeFromName(fileName);
        if (mimeType != null) return mimeType;

        String extension = FileHelper.getFileExtension(fileName);
        // E.g. if the platform has no answer, "Report.DOCM" is looked up as "docm". A name with no
        // dot gives an empty key that no entry matches, so text/plain is returned.
        if (extension != null) extension = extension.toLowerCase(Locale.ROOT);
        if ((mimeType = mimeTypes.get(extension)) != null) {
            return mimeType;
        }

        return "text/plain";
    }
}
