/*
 * Reports whether the first locale of the context's current configuration has English as its
 * language; a region such as en_GB still gives "en".
 */
package com.pelvovik.api;

import android.content.Context;

import java.util.Locale;

/**
 * The language the editor's texts are shown in.
 */
public class ChangeLanguageHelper {

    /**
     * Whether the app's configuration shows English.
     */
    public static boolean isEn(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return "en".equals(locale.getLanguage());
    }
}
