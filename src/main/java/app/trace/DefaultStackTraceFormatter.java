/*
 * Renders stack frames as a tab-indented tree, one frame per line, each behind a box-drawing
 * marker.
 */
package app.trace;

import common.Separators;

public class DefaultStackTraceFormatter implements StackTraceFormatter {

    @Override
    public String format(StackTraceElement[] input) {
        StringBuilder stringBuilder = new StringBuilder(256);
        // Null or empty input returns null, not an empty string.
        if (input == null || input.length == 0) {
            return null;
        }
        if (input.length == 1) {
            return "\t\u2500 " + input[0].toString(); //$NON-NLS-1$
        }
        int length = input.length;
        for (int i = 0; i < length; i++) {
            // Frames before the last get a branch marker and a line separator; the last gets a
            // corner marker and no trailing separator.
            if (i != length - 1) {
                stringBuilder.append("\t\u251c "); //$NON-NLS-1$
                stringBuilder.append(input[i].toString());
                stringBuilder.append(Separators.LINE);
            } else {
                stringBuilder.append("\t\u2514 "); //$NON-NLS-1$
                stringBuilder.append(input[i].toString());
            }
        }
        return stringBuilder.toString();
    }
}
