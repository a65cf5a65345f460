/*
 * Holds the one template in use for the whole run, as a single shared instance. setLocalPath reads
 * a folder into a fresh TemplateInfo and swaps it in only after a successful read, so
 * getTemplateInfo never returns a half-read template. Until the first successful read it returns
 * null.
 */
package com.pelvovik.manager;

import com.pelvovik.model.template.TemplateInfo;

/**
 * The template being used: read from its folder, and whether it came from the book templates.
 */
public class TemplateManager {

    private static TemplateManager sInstance;
    private TemplateInfo mTemplateInfo;
    private boolean mIsBook;

    public static synchronized TemplateManager getInstance() {
        if (sInstance == null) {
            sInstance = new TemplateManager();
        }
        return sInstance;
    }

    private TemplateManager() {
    }

    /**
     * Reads the template in this folder (its config.json) and makes it the one in use.
     *
     * @return false when the folder holds no readable template; the one in use stays
     */
    public boolean setLocalPath(String localPath) {
        TemplateInfo info = new TemplateInfo();
        // The folder is read into a new object rather than into mTemplateInfo, which is what
        // leaves the previous template untouched when the read fails.
        if (!info.readInfo(localPath)) {
            return false;
        }
        mTemplateInfo = info;
        return true;
    }

    /**
     * @return the template in use, null before one was read
     */
    public TemplateInfo getTemplateInfo() {
        return mTemplateInfo;
    }

    /**
     * @param book whether the templates being browsed are the book ones
     */
    public void setBook(boolean book) {
        mIsBook = book;
    }
}
