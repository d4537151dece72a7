package com.cydelix.chat.utils;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * <p>
 * Escapes and unescapes <code>String</code>s for HTML.
 * </p>
 */
public class StringEscapeUtil {

    /**
     * <p>
     * Escapes the characters in a <code>String</code> using HTML entities.
     * </p>
     *
     * @param input the <code>String</code> to escape, may be null
     * @return the escaped <code>String</code>, null if null string input
     */
    public static String escapeHtml(String input) {
        if (input == null) {
            return null;
        }
        try {
            // Initial capacity is 1.5 times the input, e.g. 100 chars gives 150; the writer grows
            // past that as needed.
            StringWriter writer = new StringWriter((int) (input.length() * 1.5));
            escapeHtml(writer, input);
            return writer.toString();
        } catch (IOException ioe) {
            // this should never ever happen while writing to a StringWriter
            //未捕获
        }
        // Reached only if the writer throws; the input is then returned unchanged.
        return input;
    }

    /**
     * Prints sample escape and unescape results to standard output.
     */
    public static void main(String[] args) {
        System.out.println(unescapeHtml("&amp;"));
        System.out.println(escapeHtml("&amp;"));
        System.out.println(escapeHtml("'"));
        System.out.println(unescapeHtml("&#39;"));
    }

    /**
     * <p>
     * Unescapes a string containing entity escapes to a string
     * containing the actual Unicode characters corresponding to the
     * escapes.
     * </p>
     *
     * @param input the <code>String</code> to unescape, may be null
     * @return a new unescaped <code>String</code>, null if null string input
     */
    public static String unescapeHtml(String input) {
        if (input == null) {
            // Null in gives null out.
            return input;
        }
        try {
            StringWriter writer = new StringWriter((int) (input.length() * 1.5));
            unescapeHtml(writer, input);
            return writer.toString();
        } catch (IOException ioe) {
            // this should never ever happen while writing to a StringWriter
            //未捕获
        }
        return input;
    }

    /**
     * <p>Escapes the characters in a <code>String</code> using HTML entities.</p>
     *
     * @param writer the <code>Writer</code> used to output the escaped characters
     * @param string the <code>String</code> to escape
     * @throws IllegalArgumentException if the Writer is <code>null</code>
     * @throws IOException              when <code>Writer</code> throws an IOException
     */
    public static void escapeHtml(Writer writer, String string) throws IOException {
        if (writer == null) {
            throw new IllegalArgumentException("The Writer must not be null.");
        }
        if (string == null) {
            return;
        }
        // The character-to-entity mapping is done by Entities.HTML; nothing is written for null
        // input.
        Entities.HTML.escape(writer, string);
    }

    /**
     * <p>Unescapes a string containing entity escapes to a string
     * containing the actual Unicode characters corresponding to the
     * escapes.</p>
     *
     * @param writer the <code>Writer</code> used to output the unescaped characters
     * @param string the <code>String</code> to unescape
     * @throws IllegalArgumentException if the Writer is <code>null</code>
     * @throws IOException              when <code>Writer</code> throws an IOException
     */
    public static void unescapeHtml(Writer writer, String string) throws IOException {
        if (writer == null) {
            throw new IllegalArgumentException("The Writer must not be null.");
        }
        if (string == null) {
            return;
        }
        // Entity decoding is done by Entities.HTML; nothing is written for null input.
        Entities.HTML.unescape(writer, string);
    }
}
