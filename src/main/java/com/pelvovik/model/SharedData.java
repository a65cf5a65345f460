package com.pelvovik.model;

import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Data the editor's screens share while the app runs.
 */
public class SharedData {

    /**
     * The languages text can be spoken in, by the name the language list shows.
     */
    public static final LinkedHashMap<String, Locale> languageList = new LinkedHashMap<>();
}
