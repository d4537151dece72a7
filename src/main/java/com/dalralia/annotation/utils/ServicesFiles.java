package com.dalralia.annotation.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * @Describe 增加的使用Gson的方式解析
 */
public final class ServicesFiles {
    /**
     * This is the same directory prefix that FileRWTool writes into.
     */
    private static final String SERVICES_PATH = "META-INF/m_services/";

    private ServicesFiles() {}

    public static String getPath(String serviceName) {
        return SERVICES_PATH + serviceName;
    }

    /**
     * Reads the set of service classes from a m_service file.
     *
     * @param input
     *          Not {@code null}.  Closed after a successful read.
     * @return 解析得到的Json对象；文件为空或读取、解析失败时为 {@code null}
     */

    public static <T> T readJsonServiceFile(InputStream input, TypeToken<T> typeToken) throws IOException {
        // Every failure except closing the reader is caught and printed, so callers only ever see
        // null. The declared IOException can only come from close.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                // Line breaks are dropped before parsing. Gson ignores whitespace between JSON
                // tokens, so a multi-line file parses the same.
                builder.append(line);
            }
            if (builder.length() > 0) {
                String config = builder.toString();
                config = config.trim();
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(config, typeToken.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return null;
    }

    /**
     * Reads the set of service classes from a service file.
     *
     * @param input
     *          Not {@code null}.  Closed after a successful read.
     * @return Not {@code null}
     */
    public static Set<String> readServiceFile(InputStream input) throws IOException {

        // This is a set, so duplicate lines collapse and the file order is lost.
        HashSet<String> serviceClasses = new HashSet<String>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                // 注释号开始的为注释
                int commentStart = line.indexOf('#');
                // Everything from '#' onward is dropped. A line that is only a comment or blank
                // adds nothing.
                if (commentStart >= 0) {
                    line = line.substring(0, commentStart);
                }
                line = line.trim();
                if (!line.isEmpty()) {
                    serviceClasses.add(line);
                }
            }
        } catch (Throwable e) {
            // On a read error the names collected so far are still returned.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return serviceClasses;
    }

    /**
     * Writes the given object as Json to a m_service file.
     *
     * @param output
     *          Not {@code null}.  Not closed after a successful write.
     */
    public static <T> void writeJsonServiceFile(T t, OutputStream output)
            throws IOException {
        // The writer is not closed, because that would close the caller's stream. The flush below
        // pushes the buffered text through before the caller closes it.
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                output, StandardCharsets.UTF_8));
        Gson gson = new Gson();
        writer.write(gson.toJson(t));
        writer.flush();
    }

    /**
     * Writes the set of service class names to a service file, one per line.
     *
     * @param output
     *          Not {@code null}.  Not closed after a successful write.
     */
    public static void writeServiceFile(Collection<String> services, OutputStream output)
            throws IOException {
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                output, StandardCharsets.UTF_8));
        // Writes one name per line, ended by the platform line separator.
        for (String service : services) {
            writer.write(service);
            writer.newLine();
        }
        writer.flush();
    }

}
