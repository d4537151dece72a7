/*
 * Installs plug-ins into a folder set by initPluginMgr. installPlugin allows one install at a time
 * and runs it on a new thread. That thread downloads the zip from the main server or, failing
 * that, the backup, reporting percent progress. It then unpacks the zip into the plug-in's folder
 * and sends the result code to the callback.
 */
package com.cydelix.sdk.manager;

import com.cydelix.sdk.callback.PluginInstallCallback;
import com.tang.pluginmgr.PluginState;
import com.tang.pluginmgr.UpgradeInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The SDK's plug-ins (AI resources and the like): each is a folder named by its id under the
 * plug-in folder. Installing downloads "<downloadServer>/<id>.zip" (or the backup server) into
 * the upgrade folder and unpacks it there, on a thread of its own.
 */
public class PluginManager {
    /**
     * Result codes: returned by installPlugin and passed to onInstallResult.
     */
    public static final int OK = 0, ERR_NOT_INITED = -1, ERR_BUSY = -2, ERR_DOWNLOAD = -3, ERR_INSTALLED = -4;

    private String pluginDir;
    private UpgradeInfo upgradeInfo;
    /**
     * Id of the install in progress or null; written by the install thread, hence volatile.
     */
    private volatile String installing;

    /** 0 when the plug-in folder can be used. */
    public int initPluginMgr(String dirPath, UpgradeInfo info, String env) {
        if (dirPath == null || info == null) return ERR_NOT_INITED;
        File dir = new File(dirPath);
        // The folder must exist or be creatable; otherwise nothing is stored and later calls
        // report ERR_NOT_INITED.
        if (!dir.isDirectory() && !dir.mkdirs()) return ERR_NOT_INITED;
        pluginDir = dirPath;
        upgradeInfo = info;
        return OK;
    }

    public PluginState isPluginAvailable(String id) {
        // -1 before init or with no id; 0 with the absolute path when the folder has at least one
        // entry; 1 for a missing or empty folder.
        if (pluginDir == null || id == null) return new PluginState(-1, "");
        File f = new File(pluginDir, id);
        String[] files = f.list();
        return files != null && files.length > 0 ? new PluginState(0, f.getAbsolutePath()) : new PluginState(1, "");
    }

    /** Starts installing plug-in [id]: 0 when started; the callback hears progress and result. */
    public synchronized int installPlugin(String id, PluginInstallCallback callback) {
        if (pluginDir == null) return ERR_NOT_INITED;
        // An installed plug-in is reported to the callback at once, on the calling thread.
        if (isPluginAvailable(id).state == 0) {
            if (callback != null) callback.onInstallResult(id, ERR_INSTALLED);
            return ERR_INSTALLED;
        }
        // A busy refusal is not reported to the callback.
        if (installing != null) return ERR_BUSY;
        installing = id;
        new Thread(() -> {
            int result = install(id, callback);
            // Cleared before the callback, so the callback may start another install.
            installing = null;
            if (callback != null) callback.onInstallResult(id, result);
        }, "PluginInstall").start();
        return OK;
    }

    private int install(String id, PluginInstallCallback callback) {
        // The zip goes to the upgrade temp path, or to the plug-in folder when that path is empty.
        File temp = new File(upgradeInfo.upgradeTempPath.isEmpty() ? pluginDir : upgradeInfo.upgradeTempPath, id + ".zip");
        temp.getParentFile().mkdirs();
        boolean got = false;
        // The backup is tried only when the main server gave nothing.
        for (String server : new String[]{upgradeInfo.downloadServer, upgradeInfo.downloadBackup}) {
            if (!got && server != null && !server.isEmpty()) got = download(server + "/" + id + ".zip", temp, id, callback);
        }
        if (!got) return ERR_DOWNLOAD;
        File target = new File(pluginDir, id);
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(temp))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                File out = new File(target, e.getName());
                // An entry whose canonical path falls outside the target folder aborts the install
                // and deletes the target.
                if (!out.getCanonicalPath().startsWith(target.getCanonicalPath() + File.separator)) { deleteTree(target); return ERR_DOWNLOAD; }
                if (e.isDirectory()) { out.mkdirs(); continue; }
                out.getParentFile().mkdirs();
                // Total 0 and no callback: unpacking reports no progress.
                try (OutputStream o = new FileOutputStream(out)) { copy(in, o, 0, null, null); }
            }
            return OK;
        } catch (Exception ex) {
            // A failed unpack leaves no partial plug-in folder, so isPluginAvailable keeps
            // reporting it missing.
            deleteTree(target);
            return ERR_DOWNLOAD;
        } finally {
            temp.delete();
        }
    }

    /**
     * Depth-first: children go before the folder, since a non-empty folder is not deleted.
     */
    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        f.delete();
    }

    private static boolean download(String url, File to, String id, PluginInstallCallback callback) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // A non-200 answer counts as failure, and install moves on to the next server.
            if (c.getResponseCode() != 200) return false;
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(to)) {
                copy(in, out, c.getContentLengthLong(), id, callback);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out, long total, String id, PluginInstallCallback callback) throws java.io.IOException {
        byte[] buf = new byte[8192];
        long done = 0;
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            done += n;
            // Example: with a 20000-byte zip read as 8192, 8192 and 3616 bytes, progress is 40,
            // 81, then 100. An unknown length (-1) gives no progress.
            if (callback != null && total > 0) callback.onInstallProgress(id, done * 100 / total);
        }
    }
}
