/*
 * Turns a SAFRequst into an open-document intent and turns the picker's reply into a SAFResult,
 * for use with startActivityForResult or the Activity Result API.
 */
package com.pelvovik.contracts;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the system's document picker (Storage Access Framework); the result is null when the
 * user backs out.
 */
public class SAFContract extends ActivityResultContract<SAFRequst, SAFResult> {

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, SAFRequst input) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] mimeTypes = input.getMimeTypes();
        if (mimeTypes != null && mimeTypes.length == 1) {
            intent.setType(mimeTypes[0]);
        } else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, input.isMultiple());
        // Asks that the picked documents come back with read access that can be made persistable.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        return intent;
    }

    @Nullable
    @Override
    public SAFResult parseResult(int resultCode, @Nullable Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return null;
        }
        List<Uri> uriList = new ArrayList<>();
        // A multi-pick reply lists its documents in ClipData, while a single pick may arrive only
        // as getData, so both are read; a reply with neither yields an empty list.
        ClipData clipData = intent.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uriList.add(clipData.getItemAt(i).getUri());
            }
        } else if (intent.getData() != null) {
            uriList.add(intent.getData());
        }
        return new SAFResult(uriList, intent.getFlags());
    }
}
