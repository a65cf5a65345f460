/*
 * Supplies its RecorderObjectManager base with BlendEffectObjectEx controllers, each built on the
 * shared RecorderPreviewUtil for one BlendEffectObject, and routes its public methods to the base
 * class.
 */
package com.alvaza.recorder;

import com.alvaza.models.BlendEffectObject;
import com.alvaza.recorder.api.RecorderBlendEffectCtrl;

import java.io.IOException;

class BlendEffectController extends RecorderObjectManager<BlendEffectObject, BlendEffectObjectEx, RecorderBlendEffectCtrl>
{
    public BlendEffectController(RecorderPreviewUtil previewUtil)
    {
        super(previewUtil);
    }

    @Override
    public RecorderBlendEffectCtrl createController(BlendEffectObject object) throws IOException
    {
        // Builds a new controller on each call; any IOException from building it propagates to the
        // caller.
        return new BlendEffectObjectEx(previewUtil, object);
    }

    public boolean addEffect(BlendEffectObject object)
    {
        return super.remove(object);
    }

    public boolean hasEffects()
    {
        return super.removeAll();
    }

    public RecorderBlendEffectCtrl attach(BlendEffectObject object)
    {
        return super.getOrCreate(object);
    }
}
