package com.alvaza.base.downfile.utils;

/**
 * Hears how a download goes.
 */
public interface IDownFileListener {
    /** Progress of download {@code id}, in the steps set by DownLoadUtils.setConfig. */
    void onProgress(long id, int progress);

    /** Download {@code id} is complete and saved at {@code path}. */
    void Finished(long id, String path);

    /** Download {@code id} stopped without a file. */
    void Canceled(long id);
}
