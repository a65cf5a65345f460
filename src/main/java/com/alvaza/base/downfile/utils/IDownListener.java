package com.alvaza.base.downfile.utils;

/**
 * A download listener that also hears why a download failed.
 */
public interface IDownListener extends IDownFileListener {
    /**
     * Download {@code id} failed.
     *
     * @param code -1 when there is no network, else the HTTP status or an error code
     */
    void onFailed(long id, int code);
}
