/*
 * An Intent whose action names one media item's status update; senders and receivers build the
 * same action through actionFor. update returns this intent for chaining.
 */
package com.alvaza.models.internal;

import android.content.Intent;

import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.M;

public class LabelStatusUpdatedIntent extends Intent {

    private LabelObject label;

    public LabelStatusUpdatedIntent update(M media) {
        setAction(actionFor(media));
        // For media that is not a LabelObject, the action changes but the previously stored label
        // stays.
        if (media instanceof LabelObject) {
            this.label = (LabelObject) media;
        }
        return this;
    }

    public static String actionFor(M media) {
        return "status_updated_" + media.getId();
    }

}
