/*
 * An entry in the equalizer list: either the custom entry, with no id, url or folder, or a
 * catalogue preset. A preset's folder is derived from its id. isDownload tells whether a preset
 * must still be fetched before EqualizerManager can read it.
 */
package com.pelvovik.model.equalizer;

import com.pelvovik.utils.PathUtils;

/**
 * An equalizer preset of the catalogue (a zipped config), or the custom entry of the list.
 */
public class EqualizerResponse {
    private final String resourceId;
    private final String name;
    private final String url;
    private final String localPath;
    private final boolean customize;

    /**
     * The custom entry: the user sets the bands.
     */
    public EqualizerResponse(String name) {
        this.resourceId = null;
        this.name = name;
        this.url = null;
        this.localPath = null;
        this.customize = true;
    }

    /**
     * A preset of the catalogue; it is unpacked into its own folder of the downloads.
     */
    public EqualizerResponse(String resourceId, String name, String url) {
        this.resourceId = resourceId;
        this.name = name;
        this.url = url;
        // The folder name is made from the id: resource id "12" gives the downloads folder
        // "equalizer_12".
        this.localPath = PathUtils.getDownloadPath("equalizer_" + resourceId);
        this.customize = false;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public boolean isCustomize() {
        return customize;
    }

    /**
     * Whether the preset is unpacked already (the custom entry needs nothing).
     */
    public boolean isDownload() {
        // The custom entry always counts as downloaded; a preset counts once its folder exists.
        return customize || PathUtils.fileExists(localPath);
    }
}
