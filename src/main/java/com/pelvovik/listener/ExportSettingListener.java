/*
 * The panel asks its host for the duration, reports each changed ExportInfo through onChange, and
 * calls onHide when it closes.
 */
package com.pelvovik.listener;

import com.pelvovik.model.ExportInfo;

/**
 * The host of the export settings panel.
 */
public interface ExportSettingListener {

    /**
     * Duration of the video to export, in ms.
     */
    int getDuration();

    void onChange(ExportInfo exportInfo);

    void onHide();
}
