package com.alvaza.listener;

/**
 * Receives the progress and the end of an export.
 */
public interface ExportListener {
    /** The export has started. */
    void onExportStart();

    /**
     * Progress of the export.
     *
     * @return false to cancel the export
     */
    boolean onExporting(int progress, int max);

    /**
     * The export has ended.
     *
     * @param result  a result code ({@code >= BaseVirtual.RESULT_SUCCESS} on success)
     * @param extra   a secondary code
     * @param info    a message or the output path
     */
    void onExportEnd(int result, int extra, String info);
}
