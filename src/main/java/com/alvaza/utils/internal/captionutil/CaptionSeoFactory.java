/*
 * Builds a CaptionSeo for an ext caption at a given size. It first passes the size and preview
 * flag to the caption, then creates sized segments for each lite object. Each segment list is
 * bound to its lite object and handed to setCaptionList, and the label list is attached when
 * non-empty.
 */
package com.alvaza.utils.internal.captionutil;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionSeo;
import com.alvaza.utils.internal.CaptionSegmentUtils;

import java.util.ArrayList;
import java.util.List;

public class CaptionSeoFactory {
    public static CaptionSeo createSeo(CaptionExtObject o, BaseVirtual.Size size,boolean previewMode) {
        CaptionSeo seo = new CaptionSeo(o.getId());
        final int width = size.width;
        final int height = size.height;
        // Runs before the lists are fetched with true, the flag addExtCaption and removeExtCaption
        // leave false.
        o.setParentSize(width, height,previewMode);
        List<CaptionLiteObject> captionLiteObjectList = o.getCaptionLiteList(true);
        for (CaptionLiteObject lt : captionLiteObjectList) {
            List<SEO> segments = CaptionSegmentUtils.createSegments(lt,size);
            lt.bindInternalObject(segments);
            seo.setCaptionList(segments);
        }
        ArrayList<LabelObject> labelObjectList = o.getLabelObjectList(true);
        if (labelObjectList != null && labelObjectList.size() > 0)
            seo.setLabelObjectList(labelObjectList);
        return seo;
    }
}
