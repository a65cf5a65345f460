/*
 * A mutable settings object: callers change the public fields directly, and the getters just
 * return them. Every catalogue address is built once, when the class loads, from the same base. A
 * base changed after that reaches none of them.
 */
package com.pelvovik.manager;

/**
 * How the editor looks (phone or pad layouts, the full menu) and where its materials come from.
 * The catalogue's addresses start with the system property {@code cut.catalogue.url}
 * (by default http://d.56show.com).
 */
public class UIConfiguration {

    private static final String CATALOGUE = System.getProperty("cut.catalogue.url", "http://d.56show.com");
    /**
     * Type lists and data lists share one endpoint each, so the kind of material asked for is not
     * part of the address.
     */
    private static final String TYPE_URL = CATALOGUE + "/filemanage/file/typeData";
    private static final String DATA_URL = CATALOGUE + "/filemanage/file/appData";

    /**
     * Pad layouts (fragment_edit_pad_*) instead of the phone ones.
     */
    public boolean isPad = false;
    /**
     * The full menu, with the extra buttons.
     */
    public boolean isDeluxe = true;
    /**
     * Use the editor's own album to pick media.
     */
    public boolean useCustomAlbum = true;
    /**
     * How many media an edit may hold, 0 for no limit.
     */
    public int mediaCountLimit = 0;
    /**
     * Lowest resource versions of stickers and captions that this version shows.
     */
    public int mMinVerSticker = -1;
    public int mMinVerSub = -1;
    public String mResTypeUrl = TYPE_URL;
    public String soundTypeUrl = TYPE_URL;
    public String soundUrl = CATALOGUE + "/filemanage/file/cloudMusicData";
    public String stickerUrl = DATA_URL;
    public String subUrl = DATA_URL;
    public String fontUrl = DATA_URL;
    public String backgroundUrl = DATA_URL;
    public String backupUrl = DATA_URL;

    public boolean isPad() {
        return isPad;
    }

    public boolean isDeluxe() {
        return isDeluxe;
    }

    /**
     * Unlike the other addresses this one is not a field, so it cannot be changed on an instance.
     */
    public String getEffectUrl() {
        return DATA_URL;
    }
}
