package com.pelvovik.model;

/**
 * A transition of the catalogue: the downloaded file is a shader (glsl), a json animation or a picture (jpg).
 */
public class TransitionInfo extends IApiInfo {

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_GLSL = 1;
    public static final int TYPE_JSON = 2;
    public static final int TYPE_JPG = 3;

    private final String url;
    private final String resourceId;
    private final boolean builtIn;
    private int type = TYPE_UNKNOWN;

    public TransitionInfo(String resourceId, String name, String url, String file, String cover, boolean builtIn) {
        super(name, file, cover);
        this.resourceId = resourceId;
        this.url = url;
        this.builtIn = builtIn;
    }

    public String getUrl() {
        return url;
    }

    public String getResourceId() {
        return resourceId;
    }

    public boolean isBuiltIn() {
        return builtIn;
    }

    public int getType() {
        return type;
    }

    public void setGlsl() {
        type = TYPE_GLSL;
    }

    public void setJson() {
        type = TYPE_JSON;
    }

    public void setJpg() {
        type = TYPE_JPG;
    }
}
