package com.solrelix.boost.util;

public class StringUtil {

    /**
     * Keeps a text's line breaks when it is read as HTML.
     */
    public static String toHtmlText(String text) {
        return text.replace("\n", "<br>");
    }
}
