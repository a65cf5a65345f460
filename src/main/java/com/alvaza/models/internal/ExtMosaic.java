/*
 * Describes one mosaic region over a stretch of timeline. The constructor wraps an SEO in a new
 * MGroup and shifts the SEO to a local range starting at zero. createBlendVisual later builds a
 * BlendVisualM over that group, with a filter chosen by the mosaic type. release recycles the
 * group and frees the SEO and any blend visual, so getBlendVisual returns null until
 * createBlendVisual has run.
 */
package com.alvaza.models.internal;

import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.VisualFilterConfig;

/**
 * 表示一个打码的扩展属性
 */
public class ExtMosaic {
    /**
     * This field is transient, so Java serialization skips it, as it does the group field.
     */
    private transient SEO animatedImage;
    private DewatermarkObject.Type type;
    private BlendVisualM blendVisual;
    private transient MGroup group;
    private int lineFrom;

    private int lineTo;
    private float value = 0.5f;

    private ExtMosaic() {
    }
    public void release(){
        if(group!=null){
            group.recycle();
            group=null;
        }
        if(animatedImage!=null){
            animatedImage.release();
        }
        if(null!=blendVisual){
            blendVisual.release();
            blendVisual=null;
        }
    }

    public BlendVisualM createBlendVisual() {
        // A blur type gets one filter id and every other type gets another. value becomes the
        // filter's default value: 0.5 unless the constructor passes a different one.
        VisualFilterConfig visualFilterConfig=new VisualFilterConfig(type==DewatermarkObject.Type.blur?65548:65554);
        visualFilterConfig.setDefaultValue(value);
        blendVisual=new BlendVisualM(4,group);
        blendVisual.setTimelineRange(lineFrom,lineTo);
        blendVisual.setFilter(visualFilterConfig.getId(),visualFilterConfig.build());
        return blendVisual;
    }

    @Override
    public String toString() {
        return "ExtMosaic{" +
                "hash=" +hashCode()+", " +
                "mMGroup=" + group +
                ", lineFrom=" + lineFrom +
                ", lineTo=" + lineTo +
                ", value=" + value +
                '}';
    }

    public ExtMosaic(SEO animatedImage, int lineFrom, int lineTo, DewatermarkObject.Type type, float value) {
        this.animatedImage = animatedImage;
        // The SEO runs in local time, while the blend visual uses lineFrom..lineTo. For example,
        // lineFrom 1000 and lineTo 4000 give the SEO a range of 0..3000.
        this.animatedImage.setTimelineRange(0,lineTo-lineFrom);
        this.group = new MGroup(this.animatedImage);
        this.lineFrom = lineFrom;
        this.lineTo = lineTo;
        this.value = value;
        this.type = type;
    }

    public SEO getAnimatedImage() {
        return animatedImage;
    }

    public BlendVisualM getBlendVisual() {
        return blendVisual;
    }
}
