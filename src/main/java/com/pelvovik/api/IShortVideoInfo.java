/*
 * Read-only view of a stored draft, used by the draft list and by SdkEntry's draft operations;
 * only onUpgrade changes it, and isUpgrade tells when that call is needed.
 */
package com.pelvovik.api;

/**
 * A saved draft as the draft list shows it.
 */
public interface IShortVideoInfo {

    /**
     * The key that SdkEntry passes to DraftManager to look the draft up again.
     */
    int getId();

    String getName();

    /**
     * 毫秒时间戳
     */
    long getCreateTime();

    /**
     * 毫秒时间戳
     */
    long getUpdateTime();

    /**
     * 秒
     */
    float getDuration();

    /**
     * Path of the cover picture.
     */
    String getCover();

    /**
     * Folder the draft's files are kept in.
     */
    String getBasePath();

    /**
     * Bytes the draft's files take.
     */
    long getDraftSize();

    int getSceneNum();

    int getMusicNum();

    /**
     * Id of the draft's backup on the server, null when it has none.
     */
    String getUBid();

    /**
     * Url of the backup's file.
     */
    String getBackupFile();

    boolean isBackup();

    boolean isBackupDownload();

    boolean isUpload();

    /**
     * Whether the draft was saved by an older version and has to be brought up to date.
     */
    boolean isUpgrade();

    /**
     * Brings an older draft up to date.
     */
    void onUpgrade();
}
