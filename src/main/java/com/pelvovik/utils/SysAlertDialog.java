package com.pelvovik.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.pelvovik.ui.ExtProgressDialog;

/**
 * The editor's system dialogs: prompts, alerts, list menus and the one loading dialog.
 */
public class SysAlertDialog {

    private static ProgressDialog sLoadingDialog;

    /**
     * A short prompt that hides itself.
     *
     * @param duration {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     */
    public static void showAutoHideDialog(Context context, String title, String msg, int duration) {
        String text = TextUtils.isEmpty(title) ? msg : title + "\n" + msg;
        Toast.makeText(context, text, duration).show();
    }

    public static void showAutoHideDialog(Context context, int titleId, int msgId, int duration) {
        showAutoHideDialog(context, titleId == 0 ? null : context.getString(titleId), context.getString(msgId), duration);
    }

    public static void showLoadingDialog(Context context, int msgId) {
        showLoadingDialog(context, context.getString(msgId));
    }

    /**
     * Shows the loading dialog with this text; a loading dialog already shown only changes its text.
     */
    public static void showLoadingDialog(Context context, String msg) {
        if (sLoadingDialog != null && sLoadingDialog.isShowing() && sLoadingDialog.getContext() == context) {
            sLoadingDialog.setMessage(msg);
            return;
        }
        cancelLoadingDialog();
        sLoadingDialog = new ProgressDialog(context);
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setMessage(msg);
        sLoadingDialog.show();
    }

    public static void cancelLoadingDialog() {
        if (sLoadingDialog != null) {
            if (sLoadingDialog.isShowing()) {
                try {
                    sLoadingDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // the window was already gone with its activity
                }
            }
            sLoadingDialog = null;
        }
    }

    /**
     * Shows a progress dialog of its own (not the one loading dialog).
     *
     * @param indeterminate whether it shows a spinner rather than a count
     */
    public static ExtProgressDialog showProgressDialog(Context context, String msg, boolean indeterminate,
                                                       boolean cancelable, DialogInterface.OnCancelListener listener) {
        ExtProgressDialog dialog = new ExtProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * Builds and shows a two-button alert.
     */
    public static Dialog showAlertDialog(Context context, String title, String msg,
                                         String negative, DialogInterface.OnClickListener negativeListener,
                                         String positive, DialogInterface.OnClickListener positiveListener) {
        Dialog dialog = createAlertDialog(context, title, msg, negative, 0, negativeListener,
                positive, 0, positiveListener, true, null);
        dialog.show();
        return dialog;
    }

    /**
     * A two-button alert, not shown yet.
     *
     * @param negativeColor  colour resource of the negative button's text, 0 for the default
     * @param positiveColor  colour resource of the positive button's text, 0 for the default
     */
    public static Dialog createAlertDialog(Context context, String title, String msg,
                                           String negative, int negativeColor, DialogInterface.OnClickListener negativeListener,
                                           String positive, int positiveColor, DialogInterface.OnClickListener positiveListener,
                                           boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setOnCancelListener(cancelListener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        if (positive != null) {
            builder.setPositiveButton(positive, positiveListener);
        }
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(d -> {
            setButtonColor(context, dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negativeColor);
            setButtonColor(context, dialog.getButton(DialogInterface.BUTTON_POSITIVE), positiveColor);
        });
        return dialog;
    }

    private static void setButtonColor(Context context, Button button, int colorId) {
        if (button != null && colorId != 0) {
            button.setTextColor(ContextCompat.getColor(context, colorId));
        }
    }

    /**
     * A list of choices; the listener gets the index of the chosen item.
     */
    public static Dialog showListviewAlertMenu(Context context, String title, String[] items,
                                               DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, listener)
                .create();
        dialog.show();
        return dialog;
    }
}
