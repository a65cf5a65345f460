/*
 * Target that caption visuals are added to and removed from, refreshed after a batch of changes.
 */
package com.alvaza.utils.internal.captionutil;

import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.internal.Refreshable;

public interface VisualSink extends Refreshable {
    boolean addVisual(VisualM src, VisualM hook, boolean before, boolean needsRender);

    boolean removeVisual(VisualM visualM, boolean needsRender);
}
