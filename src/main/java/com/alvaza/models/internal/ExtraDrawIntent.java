/*
 * Carries one extra-draw request. setup binds it to a media object's action and a frame and clears
 * result; the receiver then draws and writes result back for the engine.
 */
package com.alvaza.models.internal;

import android.content.Intent;

import com.alvaza.internal.editor.modal.M;
import com.alvaza.models.ExtraDrawFrame;

/**
 * One extra-draw pass of a frame, sent to the media object whose visual is drawn; the receiver
 * writes its result back into {@link #result}.
 */
public class ExtraDrawIntent extends Intent {
    /** Time of the frame drawn, as the engine gives it. */
    public long time;
    /** Result of the receiver's drawing, handed back to the engine. */
    public long result;
    private ExtraDrawFrame frame;

    /** The action a visual's draws are sent with. */
    public static String actionOf(M media) {
        // Each media gets an action built from its id; a null media yields the id-0 action.
        return "com.alvaza.extradraw." + (media != null ? media.getId() : 0);
    }

    /** Sets the intent up for the media's frame. */
    public void setup(M media, ExtraDrawFrame frame) {
        // A null media clears the action instead of taking the id-0 action that actionOf would
        // give.
        setAction(media != null ? actionOf(media) : null);
        this.frame = frame;
        // Zeroed on every setup, so a reused intent never reports an earlier frame's result.
        result = 0;
    }

    public ExtraDrawFrame getFrame() {
        return frame;
    }
}
