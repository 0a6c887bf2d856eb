package com.lorlanex.android.platform.utils;

public class Utils {

    /**
     * Makes text safe for an HTTP header value: characters outside printable ASCII are written
     * as \\uXXXX escapes. Null becomes "".
     */
    public static String escapeHeaderValue(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c > 0x7e) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
