/*
 * Copies the visuals recorded in a CaptionSeo into an MGroup: segments with a positive time span
 * through addSeo, then each label through addLabel. A null group, CaptionSeo or list is skipped.
 */
package com.alvaza.utils.internal.captionutil;

import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.models.caption.CaptionSeo;

import java.util.List;

public class CaptionGroupFiller {
    private void addSeoList(List<SEO> seoList, MGroup g) {
        if (seoList == null)
            return;
        for (SEO an : seoList) {
            // The same start-before-end check CaptionBinder uses before adding to a sink.
            if(an.getTimelineStart()<an.getTimelineEnd())
                g.addSeo(an);
        }
    }

    public void addCaptionSeo(MGroup g, CaptionSeo seo) {
        if (g == null || seo == null)
            return;
        addSeoList(seo.getCaptionList(), g);
        addLabels(seo.getLabelObjectList(), g);
    }

    private void addLabels(List<LabelObject> list, MGroup g) {
        if (list == null)
            return;

        for (LabelObject l : list)
            g.addLabel(l);
    }

}
