/*
 * Wraps a Lottie composition as an AEFragmentInfo and adds trim times, a render type and a list of
 * layer descriptions split into editable and non-editable groups. Width and height are read from
 * the composition bounds when the object is built. The expected order is setLayers, which types
 * and sorts the layers, then classifyLayers, which rebuilds the two groups that findLayer
 * searches. The groups keep their old contents until classifyLayers runs again. copy makes a deep
 * copy whose groups point at the copy's own layers.
 */
package com.alvaza.models.internal;

import com.airbnb.lottie.LottieComposition;

import com.alvaza.models.AEFragmentInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AEFragmentInfoImpl implements AEFragmentInfo {

    private LottieComposition composition;


    private int width;
    private int height;
    private float trimStart = 0;
    private float trimEnd = 0;
    public int index;
    private int renderType = 0;
    private List<LayerInfo> layers = new ArrayList<>();
    private String imagesFolder;

    /**
     * Subsets of layers that only classifyLayers fills; they hold the same objects as layers, not
     * copies.
     */
    private List<LayerInfoImpl> editableLayers = new ArrayList<>();
    private List<LayerInfoImpl> nonEditableLayers = new ArrayList<>();

    /**
     * Lower-cased so they can be matched against the lower-cased layer names in setLayers.
     */
    private static final String replaceableTag = "Replaceable".toLowerCase();
    private static final String fromPicTag = "fromPic".toLowerCase();

    private boolean useAllScene;

    /**
     * Takes only the composition and reads its bounds again; copy sets every other field
     * afterwards.
     */
    private AEFragmentInfoImpl(AEFragmentInfoImpl info) {
        composition = info.composition;
        width = composition.getBounds().width();
        height = composition.getBounds().height();
    }

    public AEFragmentInfoImpl(LottieComposition composition) {
        this.composition = composition;
        width = composition.getBounds().width();
        height = composition.getBounds().height();
    }

    /**
     * Returns a new list, so callers cannot change the group itself, but the layer objects are
     * shared.
     */
    public List<LayerInfoImpl> getEditableLayers() {
        return new ArrayList<>(editableLayers);
    }

    /**
     * Gives each layer a copy through its own copy method. Editable and non-editable entries are
     * then mapped onto those new layers, so the copy's groups and its layer list share objects
     * just as they do in this instance.
     */
    @Override
    public AEFragmentInfo copy() {
        AEFragmentInfoImpl info = new AEFragmentInfoImpl(this);
        info.trimStart = trimStart;
        info.trimEnd = trimEnd;
        info.useAllScene = useAllScene;
        info.imagesFolder = imagesFolder;
        info.renderType = renderType;

        if (layers != null) {
            int size = layers.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    info.layers.add(layers.get(i).copy());
                }
            }
        }
        if (editableLayers != null) {
            int size = editableLayers.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    info.editableLayers.add(copiedLayer(info, editableLayers.get(i)));
                }
            }
        }
        if (nonEditableLayers != null) {
            int size = nonEditableLayers.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    info.nonEditableLayers.add(copiedLayer(info, nonEditableLayers.get(i)));
                }
            }
        }

        return info;
    }

    /**
     * Finds the layer's position in this instance's list by identity and returns the entry at the
     * same position in the copy. For example, if layer is layers[3], it returns info.layers[3]
     * when that entry is a LayerInfoImpl. A layer that is not in the list falls back to
     * duplicate().
     */
    private LayerInfoImpl copiedLayer(AEFragmentInfoImpl info, LayerInfoImpl layer) {
        for (int i = 0; i < layers.size() && i < info.layers.size(); i++) {
            if (layers.get(i) == layer && info.layers.get(i) instanceof LayerInfoImpl) {
                return (LayerInfoImpl) info.layers.get(i);
            }
        }
        return layer.duplicate();
    }

    @Override
    public List<LayerInfo> getLayers() {
        List<LayerInfo> newList = new ArrayList<>();
        newList.addAll(layers);
        return newList;
    }

    /**
     * Layers of any type other than EDIT or NONE_EDIT go into neither group. The casts hold
     * because setLayers only accepts LayerInfoImpl.
     */
    public void classifyLayers() {
        editableLayers.clear();
        nonEditableLayers.clear();
        for (LayerInfo layer : layers) {
            if (layer.getLayerType() == LayerType.NONE_EDIT) {
                nonEditableLayers.add((LayerInfoImpl) layer);
            } else if (layer.getLayerType() == LayerType.EDIT) {
                editableLayers.add((LayerInfoImpl) layer);
            }
        }
    }

    /**
     * Replaces the layer list, which stays empty for a null or empty argument. Only layers still
     * typed UNKNOWN are given a type, based on their lower-cased name and a rule chosen by
     * version. Layers that already have a type keep it.
     */
    public void setLayers(List<LayerInfoImpl> layers, int version) {
        this.layers.clear();
        if (layers == null || layers.size() <= 0)
            return;
        for (LayerInfo layer : layers) {
            if (layer.getLayerType() == LayerType.UNKNOWN) {
                String name = layer.getName().toLowerCase();
                if (version >= 2) {
                    // From version 2 on, a layer is editable only if its name starts with
                    // replaceable or contains frompic. For example, "Replaceable_1" is editable
                    // and "title" is not.
                    if (name.startsWith(replaceableTag) || name.contains(fromPicTag)) {
                        layer.setLayerType(LayerType.EDIT);
                    } else {
                        layer.setLayerType(LayerType.NONE_EDIT);
                    }
                } else {
                    // Before version 2, every layer is editable unless its name mentions
                    // background in English or Chinese.
                    if (!name.contains("background".toLowerCase())
                            && !name.contains("背景".toLowerCase())) {
                        layer.setLayerType(LayerType.EDIT);
                    } else {
                        layer.setLayerType(LayerType.NONE_EDIT);
                    }
                }
            }
        }
        // Sorts the caller's own list in place by the natural order of LayerInfoImpl, so the
        // caller sees the new order as well.
        Collections.sort(layers);
        this.layers.addAll(layers);
    }

    /**
     * Searches the editable group, then the non-editable group, comparing ref ids with equals. It
     * returns null when neither holds a match and only sees layers that classifyLayers placed
     * there.
     */
    public LayerInfo findLayer(String ref) {
        LayerInfo found = null;
        for (LayerInfo info : editableLayers) {
            if (info.getRefId().equals(ref)) {
                found = info;
                break;
            }
        }
        for (LayerInfo info : nonEditableLayers) {
            if (info.getRefId().equals(ref)) {
                found = info;
                break;
            }
        }
        return found;
    }

    public float getAspectRatio() {
        // This is float division, so a height of 0 gives infinity or NaN rather than an exception.
        // For example, 1920 x 1080 gives about 1.78.
        return (float) width / (float) height;
    }

    @Override
    public float getDuration() {
        // Lottie reports duration in milliseconds; dividing by 1000 gives seconds, so 2500 ms
        // becomes 2.5.
        return composition.getDuration() / 1000f;
    }

    @Override
    public float getFPS() {
        return composition.getFrameRate();
    }

    @Override
    public int getHeight() {
        return height;
    }

    public int getRenderType() {
        return renderType;
    }

    @Override
    public float getTrimEnd() {
        return trimEnd;
    }

    @Override
    public float getTrimStart() {
        return trimStart;
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public boolean isUseAllScene() {
        return useAllScene;
    }

    public List<LayerInfoImpl> getNonEditableLayers() {
        return new ArrayList<>(nonEditableLayers);
    }

    @Override
    public void setImagesFolder(String pathImage) {
        imagesFolder = pathImage;
    }

    @Override
    public void setRenderType(int type) {
        // Any value other than 0 or 1 is ignored and the previous type stays. FragmentTimeLine
        // draws type 1 through an offscreen bitmap.
        if (type == 0 || type == 1)
            renderType = type;
    }

    @Override
    public void setTrimEnd(float val) {
        trimEnd = val;
    }

    @Override
    public void setTrimStart(float val) {
        trimStart = val;
    }

    @Override
    public AEFragmentInfo setUseAllScene(boolean useAllScene) {
        this.useAllScene = useAllScene;
        return this;
    }

    public String getImagesFolder() {
        return imagesFolder;
    }

    public LottieComposition getComposition() {
        return composition;
    }

    @Override
    public String toString() {
        return "AEFragmentInfoImpl{" +
                "mLottieComposition=" + composition +
                ", mListLayerInfo=" + layers +
                ", width=" + width +
                ", height=" + height +
                ", nTrimStart=" + trimStart +
                ", nTrimEnd=" + trimEnd +
                ", editableLayers=" + editableLayers +
                ", noneEditLayers=" + nonEditableLayers +
                ", mUseAllScene=" + useAllScene +
                '}';
    }
}
