/*
 * Progress dialog that keeps the platform behaviour unchanged; callers set the message and show
 * it.
 */
package com.pelvovik.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinner dialog with a message, shown while media are scanned.
 */
public class ExtProgressDialog extends ProgressDialog {

    public ExtProgressDialog(Context context) {
        super(context);
    }
}
