/*
 * String helpers that split file paths on the last '/' or '\\' and on the last dot, returning an
 * empty string rather than null for a null path.
 */
package app.util;

public class PathUtils {

    public static String getFileExtension(String filePath) {
        if (filePath == null) {
            return "";
        } else {
            int extPosition = filePath.lastIndexOf('.');
            int sepPosition = Math.max(filePath.lastIndexOf('/'), filePath.lastIndexOf('\\'));
            // The dot must be after the last separator, not at index 0, and not the last
            // character. So "a/b.tar.gz" gives "gz", while ".bashrc", "a.d/file" and "name." give
            // "".
            if (extPosition > 0 && extPosition > sepPosition && extPosition < filePath.length() - 1) {
                return filePath.substring(extPosition + 1);
            } else {
                return "";
            }
        }
    }

    public static String getFileName(String filePath) {
        if (filePath == null) {
            return "";
        } else {
            // A '\\' is looked at only when the path has no '/' at all.
            int sepPosition = lastIndexOfSeparator(filePath);
            int end = filePath.length();
            if (sepPosition == -1) {
                return filePath;
            } else if (sepPosition == end - 1) {
                int preSepPosition = lastIndexOfSeparatorFrom(filePath, sepPosition - 1);
                return preSepPosition == -1 ?
                        (end == 1 ? filePath : filePath.substring(0, sepPosition)) :
                        filePath.substring(preSepPosition + 1, sepPosition);
            } else {
                return filePath.substring(sepPosition + 1);
            }
        }
    }

    public static int lastIndexOfSeparator(String filePath) {
        if (filePath == null) {
            return -1;
        } else {
            int lastUnixPos = filePath.lastIndexOf('/');
            return lastUnixPos == -1 ? filePath.lastIndexOf('\\') : lastUnixPos;
        }
    }

    public static int lastIndexOfSeparatorFrom(String filePath, int fromIndex) {
        if (filePath == null) {
            return -1;
        } else {
            int lastUnixPos = filePath.lastIndexOf('/', fromIndex);
            return lastUnixPos == -1 ? filePath.lastIndexOf('\\', fromIndex) : lastUnixPos;
        }
    }

    /**
     * @Description 获取文件后缀
     * @Param [filePath] 文件路径
     * @Return java.lang.String
     */
    public static String getFileSuffix(String filePath) {
        String suffix = "";
        // Unlike getFileExtension, a dot at index 0 still counts, so ".bashrc" gives "bashrc"; a
        // trailing dot or a dot before the last separator gives "".
        int lastIndex = filePath.lastIndexOf('.');
        int end = filePath.length();
        int sepIndex = Math.max(filePath.lastIndexOf('/'), filePath.lastIndexOf('\\'));
        if (lastIndex == -1 || lastIndex == end - 1 || lastIndex < sepIndex) {
            return suffix;
        }
        suffix = filePath.substring(lastIndex + 1, end);
        return suffix;
    }
}
