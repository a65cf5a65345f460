/*
 * Caption text helpers: char2VerChar turns a line of text into a column by putting a line break
 * after each character.
 */
package com.pelvovik.utils;

/**
 * Text helpers of the captions.
 */
public class StringUtils {

    /**
     * The text written top to bottom: one character a line (line breaks kept as they are).
     */
    public static String char2VerChar(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            // Reading by code point keeps surrogate pairs, such as many emoji, together on one
            // line.
            int cp = text.codePointAt(i);
            // No break is added before an existing '\n' or right after one, so "ab\nc" becomes
            // "a\nb\nc" rather than gaining a blank line.
            if (builder.length() > 0 && cp != '\n' && builder.charAt(builder.length() - 1) != '\n') {
                builder.append('\n');
            }
            builder.appendCodePoint(cp);
            i += Character.charCount(cp);
        }
        return builder.toString();
    }
}
