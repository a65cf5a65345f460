/*
 * Every call arrives on the main thread. The status calls carry a 0–100 percent and byte counts,
 * and error does nothing unless it is overridden.
 */
package downloader;

/**
 * What FileDownloader reports: status 0 with the progress while the file comes in, status 1 with the saved
 * file's Uri when it is done, then the file's path; or the error that stopped it.
 */
public interface DownloadListener {
    void onDownLoadFilePath(String downloadPath);

    void onFileDownStatus(int status, Object fileUri, int proGress, long currentDownProGress, long totalProGress);

    default void error(Exception e) {
    }
}
