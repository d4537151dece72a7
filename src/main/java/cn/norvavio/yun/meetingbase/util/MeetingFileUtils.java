package cn.norvavio.yun.meetingbase.util;

import java.util.Locale;

public final class MeetingFileUtils {
    private MeetingFileUtils() {
    }

    /**
     * Meeting file type of a file name by its extension: 1 presentation, 2 text document, 3
     * spreadsheet, 4 PDF, 5 image, 0 anything else (the FileType numbers of the meeting files).
     */
    public static int getFileTypeByName(String fileName) {
        if (fileName == null) return 0;
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) return 0;
        switch (fileName.substring(dot + 1).toLowerCase(Locale.ROOT)) {
            case "ppt": case "pptx": case "pps": case "ppsx": case "dps": case "dpt": case "pot": case "potx":
                return 1;
            case "doc": case "docx": case "wps": case "wpt": case "dot": case "dotx": case "txt": case "rtf":
                return 2;
            case "xls": case "xlsx": case "et": case "ett": case "csv": case "xlt": case "xltx":
                return 3;
            case "pdf":
                return 4;
            case "png": case "jpg": case "jpeg": case "gif": case "bmp": case "webp":
                return 5;
            default:
                return 0;
        }
    }
}
