/*
 * Turns text into lower-case ASCII through one ICU Transliterator, which is built lazily on first
 * use and then shared by all callers.
 */
package com.pelvovik.utils;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * Chinese names written in pinyin (latin letters), so they sort by their sound.
 */
public class HanziToPinyin {

    private static Transliterator sTransliterator;

    private static synchronized Transliterator getTransliterator() {
        if (sTransliterator == null) {
            // The rules run in order: Han characters to pinyin, accented Latin down to plain
            // ASCII, then lower case.
            sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return sTransliterator;
    }

    /**
     * The name with its Chinese characters in pinyin, lower case, without tone marks; other text as
     * it is (lower case).
     */
    public static String getPinyinName(String name) {
        // Null and empty text both give an empty string, never null.
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return getTransliterator().transliterate(name);
    }
}
