/*
 * Builds one table from lower-case extension to a type number and MIME type when the class loads.
 * Lookups read the text after a path's last dot. The number's range tells images from videos.
 */
package com.sellelor.common.baselib.util;

import java.util.HashMap;
import java.util.Locale;

/** File kinds by extension: a path's type, and whether a type is an image or a video. */
public class MediaType {

    /**
     * The number is unique per extension, so jpg and jpeg share a MIME type but not a fileType.
     */
    public static class MediaFileType {
        public final int fileType;
        public final String mimeType;

        MediaFileType(int fileType, String mimeType) {
            this.fileType = fileType;
            this.mimeType = mimeType;
        }
    }

    /**
     * Image numbers start at 1 and video numbers at 100; the two range checks below rely on this
     * split.
     */
    private static final int FIRST_IMAGE = 1;
    private static final int FIRST_VIDEO = 100;
    private static final HashMap<String, MediaFileType> TYPES = new HashMap<>();

    static {
        String[] images = {"jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
                "bmp", "image/x-ms-bmp", "webp", "image/webp", "heic", "image/heic"};
        String[] videos = {"mp4", "video/mp4", "m4v", "video/mp4", "3gp", "video/3gpp", "3gpp", "video/3gpp",
                "mkv", "video/x-matroska", "webm", "video/webm", "avi", "video/avi", "mov", "video/quicktime",
                "wmv", "video/x-ms-wmv", "ts", "video/mp2ts"};
        // Pairs are (extension, MIME), so entry i/2 gets its number: jpg at index 0 is 1, heic at
        // index 12 is 7; mp4 is 100, ts at index 18 is 109.
        for (int i = 0; i < images.length; i += 2) TYPES.put(images[i], new MediaFileType(FIRST_IMAGE + i / 2, images[i + 1]));
        for (int i = 0; i < videos.length; i += 2) TYPES.put(videos[i], new MediaFileType(FIRST_VIDEO + i / 2, videos[i + 1]));
    }

    /** The type of a path by its extension, or null when the extension is unknown or missing. */
    public static MediaFileType getFileType(String path) {
        // "a/b.JPG" yields "jpg" and so image/jpeg; "photo" has no dot and yields null, as does
        // "dir.v2/file", whose text after the dot is no known extension.
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 ? null : TYPES.get(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    public static boolean isImageFileType(int fileType) {
        return fileType >= FIRST_IMAGE && fileType < FIRST_VIDEO;
    }

    public static boolean isVideoFileType(int fileType) {
        return fileType >= FIRST_VIDEO && fileType < FIRST_VIDEO + 100;
    }
}
