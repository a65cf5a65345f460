package com.pelvovik.api;

import com.pelvovik.manager.CameraConfiguration;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.manager.UIConfiguration;

/**
 * The editor's entry: its configuration.
 */
public class SdkEntry {

    /**
     * The configurations the editor's screens read.
     */
    public static class SdkService {

        private final UIConfiguration mUIConfig = new UIConfiguration();
        private final ExportConfiguration mExportConfig = new ExportConfiguration();
        private final CameraConfiguration mCameraConfig = new CameraConfiguration();

        public UIConfiguration getUIConfig() {
            return mUIConfig;
        }

        public ExportConfiguration getExportConfig() {
            return mExportConfig;
        }

        public CameraConfiguration getCameraConfig() {
            return mCameraConfig;
        }
    }

    private static final SdkService sService = new SdkService();

    public static SdkService getSdkService() {
        return sService;
    }
}
