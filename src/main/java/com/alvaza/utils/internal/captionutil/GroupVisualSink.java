/*
 * Adapts an MGroup to VisualSink so caption visuals go into a group instead of the playback view;
 * CaptionBinder treats this type as the multi-label case.
 */
package com.alvaza.utils.internal.captionutil;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;

public class GroupVisualSink implements VisualSink {
    private MGroup group;

    public GroupVisualSink(MGroup g) {
        group = g;
    }

    @Override
    public boolean addVisual(VisualM src, VisualM hook, boolean before, boolean needsRender) {
        if (src != null && null != group) {
            group.addVisual(src);
            group.setNeedsRender(needsRender);
        }
        return false;
    }

    @Override
    public void refresh() {
        if (group != null) {
            group.setNeedsRender(true);
        }
    }

    @Override
    public boolean removeVisual(VisualM visualM, boolean needsRender) {
        if (visualM != null && null != group) {
            group.removeVisual(visualM);
            group.setNeedsRender(needsRender);
        }
        return true;
    }


}
