/*
 * Preview layer wrapping an MGroup built from other frames' internal frames. merge collects them
 * in argument order, wraps them and sets each source frame's parent to the new group, which
 * CameraMedia.bindLayer later reads. syncGroup queues a sync request on the preview handler.
 */
package com.alvaza.recorder.modal;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.recorder.RecorderPreviewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @hide
 *
 *
 */
public class GroupFrame extends PreviewFrame {
    public GroupFrame(VisualM group, RecorderPreviewUtil recorderPreviewUtil) {
        super(group, recorderPreviewUtil);
        // Darkness is turned off for every group, applied through the preview handler.
        setDarkness(false);
    }

    public static GroupFrame merge(RecorderPreviewUtil preview, PreviewFrame... frames) {
        List<VisualM> list = new ArrayList<>();
        for (PreviewFrame frame : frames) {
            list.add(frame.getInternalFrame());
        }
        // Children keep the order of the frames argument; with no frames the group is empty.
        GroupFrame groupFrame = new GroupFrame(new MGroup(list), preview);
        for (PreviewFrame frame : frames) {
            frame.setParent(groupFrame);
        }
        return groupFrame;
    }


    public GroupFrame syncGroup() {
        runOnHandler(new Runnable() {
            @Override
            public void run() {
                // The constructor accepts any VisualM, so the sync request only applies when the
                // frame really is an MGroup.
                if (internalFrame instanceof MGroup) {
                    ((MGroup) internalFrame).setNeedsSync(true);
                }
            }
        });
        return this;
    }
}
