package com.alvaza.models;

/**
 * 片尾
 */
public class Trailer {
    /**
     * Values are stored without validation. Durations may be any float.
     */
    private String path;
    private float trailerDuration;
    private float fadeDuration;

    /**
     * 构造函数
     *
     * @param trailer         片尾素材
     * @param trailerDuration 显示时长
     */
    public Trailer(String trailer, float trailerDuration) {
        // A fade of 0 means no fade-in.
        this(trailer, trailerDuration, 0);
    }

    /**
     * 构造函数
     *
     * @param trailer         片尾素材
     * @param trailerDuration 片尾显示时长
     * @param fadeDuration    片尾淡入时长
     */
    public Trailer(String trailer, float trailerDuration, float fadeDuration) {
        this.path = trailer;
        this.trailerDuration = trailerDuration;
        this.fadeDuration = fadeDuration;
    }

    /**
     * 片尾路径
     *
     * @return 片尾路径
     */
    public String getPath() {
        return path;
    }

    /**
     * 片尾路径
     *
     * @param path 素材路径
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 片尾显示时长
     *
     * @return 时长
     */
    public float getTrailerDuration() {
        return trailerDuration;
    }

    /**
     * 片尾时间
     *
     * @param trailerDuration 时长
     */
    public void setTrailerDuration(float trailerDuration) {
        this.trailerDuration = trailerDuration;
    }

    /**
     * 片尾与项目过度
     *
     * @return 片尾与项目过度
     */
    public float getFadeDuration() {
        return fadeDuration;
    }

    /**
     * 片尾与项目的过渡时长
     *
     * @param fadeDuration 过渡时长
     */
    public void setFadeDuration(float fadeDuration) {
        this.fadeDuration = fadeDuration;
    }
}
