/*
 * Refreshes the drawing objects of one media item. It may first wrap the image in a new child
 * group. It then fits the image through MediaFitCalculator and, depending on the internal object's
 * mode, lays out the group or flips the image. After that it links or rescales the images, sets
 * visibility and turns darkness on for the group and parent. The steps share the group and the
 * layout outcome, so order matters: the group must exist before layout, and the outcome decides
 * how the images are linked.
 */
package com.alvaza.utils.internal;

import android.graphics.Rect;

import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.internal.layout.LayoutOutcome;
import com.alvaza.utils.internal.LayoutResult;

import java.util.List;

public class MediaRefresher {
    private static String TAG = "MediaRefreshUtils";

    /**
     * 负责刷新
     */
    public static void refreshMedia(MediaObject media, ImageObject image,
                                    List<ImageObject> downloadedViews) {
        MGroup parent = media.getInternalObj().getParentGroup();
        MGroup group = media.getInternalObj().getChildGroup();

        boolean shouldNoImages = false;
        // A child group is created only for flipped media that has a parent but no child group
        // yet, and only in mode 1. The new group holds the image, which may be null, and is
        // attached to the parent so the layout step below has a group to work on.
        if ((group == null) && (parent != null)
                && (media.getFlipType() != FlipType.FLIP_TYPE_NONE)) {
            switch (media.getInternalObj().getMode()) {
                case 1:
                    if (image != null) {
                        parent.addImage(image);

                        // The image joins the parent at index 0, with the internal rect as bounds
                        // and its clip mode and flags cleared.
                        image.setIndex(0);
                        image.setBounds(media.getInternalObj().getRect());
                        image.setClipMode(0);
                        image.setFlags(0);

                        parent.setDarkness(shouldNoImages);
                    }

                    media.getInternalObj().setDarkness(true);

                    group = new MGroup();
                    group.setImage(image);
                    media.getInternalObj().setChildGroup(group);
                    parent.addChild(group);

                    break;
                case 0:
                default:
                    break;
            }
        }

        LayoutResult result = null;
        Rect internalRect = media.getInternalObj().getRect();
        LayoutOutcome outcome = null;

        // Fitting runs only when there is an image. The internal edit flags are passed as
        // allowReadjust and the ack flags as mixRect. result stays null otherwise and is read only
        // in mode 2, which also requires an image.
        if (image != null) {
            result = MediaFitCalculator.calculate(false, media, image,
                    media.getInternalObj().getEditFlags(),
                    internalRect,
                    media.getInternalObj().getAckFlags());
        }

        // The flip for this refresh comes from the internal refresh type, not from getFlipType.
        int flipType = media.getInternalObj().getRefreshType();

        switch (media.getInternalObj().getMode()) {
            // Modes 1 and 0 behave alike. With a group, the group is laid out, pending is set from
            // whether the outcome is full, and the flip is applied to the group within the outcome
            // bounds. Without a group, outcome stays null.
            case 1:
                if (group != null) {
                    outcome = GroupLayoutBuilder.build(media, group,
                            media.getBindedImageObject(),
                            media.getInternalObj().getRect(),
                            media.getInternalObj()
                                    .getAckFlags());

                    media.getInternalObj().setPending(outcome.isFull());

                    FlipUtils.applyFlip(media, flipType, group,
                            outcome.getBounds(),
                            !media.getInternalObj().isFlagSet());
                }

                break;
            case 0:
                if (group != null) {
                    outcome = GroupLayoutBuilder.build(media, group,
                            media.getBindedImageObject(),
                            media.getInternalObj().getRect(),
                            media.getInternalObj()
                                    .getAckFlags());

                    media.getInternalObj().setPending(outcome.isFull());

                    FlipUtils.applyFlip(media, flipType, group,
                            outcome.getBounds(),
                            !media.getInternalObj().isFlagSet());
                }

                break;
            // Mode 2 flips the image itself using the fit result.
            case 2:
                if (image != null) {
                    FlipUtils.applyFlip(media, flipType, image,
                            result,
                            !media.getInternalObj().isFlagSet());
                }

                break;
        }

        refreshImages(outcome, media, group, image,
                downloadedViews);

        // Only mode 2 keeps the image visible, and only when there is no group or no parent.
        // Without an image, every downloaded view is hidden.
        if (image != null) {
            switch (media.getInternalObj().getMode()) {
                case 2:
                    image.setVisible((group == null) || (parent == null));

                    break;
                case 1:
                case 0:
                default:
                    image.setVisible(false);

                    break;
            }
        } else if (downloadedViews != null) {
            for (ImageObject view : downloadedViews) {
                view.setVisible(false);
            }
        }

        if (group != null) {
            group.setDarkness(true);
        }

        if (parent != null) {
            parent.setDarkness(true);
        }
    }

    /**
     * With no outcome, the image (or else each downloaded view) is linked to the media. A full
     * outcome resets their scale and the group's to 1. A partial outcome links the group instead.
     */
    private static void refreshImages(LayoutOutcome outcome,
                                      MediaObject media, MGroup group, ImageObject image,
                                      List<ImageObject> downloadedViews) {
        if (outcome == null) {
            if (image != null) {
                AlvaZaUtils.linkImage(media, image);
            } else if (downloadedViews != null) {
                for (ImageObject view : downloadedViews) {
                    AlvaZaUtils.linkImage(media, view);
                }
            }
        } else if (outcome.isFull()) {
            if (image != null) {
                AlvaZaUtils.scaleImage(image, 1.0F);
            } else if (downloadedViews != null) {
                for (ImageObject view : downloadedViews) {
                    AlvaZaUtils.scaleImage(view, 1.0F);
                }
            }

            if (group != null) {
                AlvaZaUtils.scaleGroup(group, 1.0F);
            }
        } else if (group != null) {
            AlvaZaUtils.linkGroup(media, group);
        }
    }
}
