package dnscache;

import selmevan.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Host lists kept on disk apart from the dns cache's own files: "&lt;host&gt;.entry" holds an entry
 * as HostCacheEntry writes it, "&lt;host&gt;.hosts" an older plain list, one host a line.
 */
public final class HostFileStore {
    private HostFileStore() {
    }

    private static String read(String name) {
        try {
            File file = new File(System.getProperty("java.io.tmpdir"), name);
            return file.length() > 0 ? FileHelper.readTextFile(file.getPath()) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static HostCacheEntry readEntry(String host) {
        String content = read(host + ".entry");
        return content == null ? null : HostCacheEntry.parse(content);
    }

    public static ArrayList<String> readHosts(String host) {
        String content = read(host + ".hosts");
        ArrayList<String> hosts = new ArrayList<>();
        if (content != null) {
            for (String line : Arrays.asList(content.split("\\s+"))) {
                if (!line.isEmpty()) {
                    hosts.add(line);
                }
            }
        }
        return hosts;
    }
}
