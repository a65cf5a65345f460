package com.pelvovik.handler.edit;

/**
 * Exports an edit; the app's screens keep a slot for it (they export through
 * {@link com.pelvovik.handler.ExportHandler}).
 */
public class EditExportHandler {
}
