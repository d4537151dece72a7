/*
 * One shared table, HTML, is built from NAMED: chars maps every name to its character for
 * unescape, and names maps characters back for escape. Both methods walk the text once and write
 * each piece straight to the Writer.
 */
package com.cydelix.chat.utils;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * HTML entities for StringEscapeUtil: escape writes the markup characters as named entities and
 * every character above 0x7F as a numeric one; unescape reads named and numeric entities back and
 * leaves unknown ones as they are.
 */
class Entities {
    private static final String[][] NAMED = {{"quot", "\""}, {"amp", "&"}, {"lt", "<"}, {"gt", ">"}, {"apos", "'"}, {"nbsp", "\u00A0"}};
    static final Entities HTML = new Entities();
    private final Map<Character, String> names = new HashMap<>();
    private final Map<String, Character> chars = new HashMap<>();

    private Entities() {
        for (String[] e : NAMED) {
            chars.put(e[0], e[1].charAt(0));
            // apos and nbsp are read but never written: a ' goes out as is, and U+00A0 goes out as
            // &#160; through the numeric branch.
            if (!"apos".equals(e[0]) && !"nbsp".equals(e[0])) names.put(e[1].charAt(0), e[0]);
        }
    }

    void escape(Writer writer, String text) throws IOException {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String name = names.get(c);
            if (name != null) {
                writer.write('&' + name + ';');
            } else if (c > 0x7F) {
                writer.write("&#" + (int) c + ';');
            } else {
                writer.write(c);
            }
        }
    }

    void unescape(Writer writer, String text) throws IOException {
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int semi = c == '&' ? text.indexOf(';', i + 1) : -1;
            // A match needs at least one character between & and ;, so "&;" and a lone & are
            // copied literally.
            if (semi > i + 1) {
                String entity = text.substring(i + 1, semi);
                Character value = chars.get(entity);
                if (value == null && entity.charAt(0) == '#') {
                    try {
                        // "#x41" and "#X41" parse as hex 0x41, giving 'A'; "#65" parses as
                        // decimal, also 'A'.
                        boolean hex = entity.length() > 1 && (entity.charAt(1) == 'x' || entity.charAt(1) == 'X');
                        int codePoint = Integer.parseInt(entity.substring(hex ? 2 : 1), hex ? 16 : 10);
                        // Code points above 0xFFFF need two chars; for example, 128512 is written
                        // as a surrogate pair.
                        if (codePoint > 0xFFFF && Character.isValidCodePoint(codePoint)) {
                            writer.write(Character.toChars(codePoint));
                            i = semi + 1;
                            continue;
                        }
                        value = (char) codePoint;
                    } catch (NumberFormatException ignored) {
                        value = null;
                    }
                }
                if (value != null) {
                    writer.write(value);
                    i = semi + 1;
                    continue;
                }
            }
            // For an unknown entity only the '&' is written here; the rest is copied character by
            // character on the following passes.
            writer.write(c);
            i++;
        }
    }
}
