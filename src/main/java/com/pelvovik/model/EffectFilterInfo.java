/*
 * Extends the catalogue item with an effect type, the core filter id given once the package is
 * registered, and a freeze path. getResourceId returns the inherited file url, so the package url
 * doubles as the effect's resource id.
 */
package com.pelvovik.model;

/**
 * A special effect of the catalogue; once its package is unpacked and registered it has a
 * core filter id.
 */
public class EffectFilterInfo extends IApiInfo {

    private final String type;
    /**
     * Stays 0 until setCoreFilterId is called.
     */
    private int coreFilterId;
    private String freeZePath;

    public EffectFilterInfo(String name, String file, String cover, String type) {
        super(name, file, cover);
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public int getCoreFilterId() {
        return coreFilterId;
    }

    public void setCoreFilterId(int coreFilterId) {
        this.coreFilterId = coreFilterId;
    }

    /**
     * The effect's id as a resource: the url of its package.
     */
    public String getResourceId() {
        return file;
    }

    public String getFreeZePath() {
        return freeZePath;
    }

    public void setFreeZePath(String freeZePath) {
        this.freeZePath = freeZePath;
    }

    @Override
    public String toString() {
        // Prints only the name, file and coreFilterId; the type and freeze path are left out.
        return "EffectFilterInfo{name='" + name + "', file='" + file + "', coreFilterId=" + coreFilterId + "}";
    }
}
