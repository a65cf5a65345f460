/*
 * Keeps one lazily created, process-wide registry of MV effect items, stored in a SparseArray by
 * id. registerMV builds an item and a clip from an existing folder and files the item under the
 * clip's id. register turns the project's blend effects into mix contexts on a given item and
 * files that item under id 0, replacing any earlier one. Every lookup and change synchronizes on
 * the instance.
 */
package com.alvaza.models.music;

import android.graphics.Matrix;
import android.util.SparseArray;

import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.MVInfo;
import com.alvaza.utils.MiscUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The MVs registered with the SDK, by id, and the blend effects added to the project's own
 * (id 0) MV.
 */
public final class MVRegistry {
    /** Titles are not moved above this offset from the top of the frame. */
    public static final int minTop = 0;
    /** Titles are not moved left of this offset from the left of the frame. */
    public static final int minLeft = 0;
    private static MVRegistry instance;
    /** Shared scratch matrix of the MV animations (used on the render thread only). */
    public final Matrix matrix = new Matrix();
    /**
     * Id 0 holds the project's own MV, set by register; other entries come from registerMV under
     * MVClip.getId.
     */
    private final SparseArray<EffectItem> items = new SparseArray<>();
    private final List<BlendEffectObject> blendEffects = new ArrayList<>();

    /**
     * The class-level lock makes the lazy creation happen only once across threads.
     */
    public static synchronized MVRegistry getInstance() {
        if (instance == null) {
            instance = new MVRegistry();
        }
        return instance;
    }

    /** Registers the MV whose files are in the folder. */
    public synchronized MVInfo registerMV(String folder) throws IOException {
        File dir = new File(folder);
        // A missing path and a plain file both fail here, before anything is registered.
        if (!dir.isDirectory()) {
            throw new IOException("MV folder " + folder + " not found");
        }
        EffectItem item = new EffectItem();
        item.setRootDir(dir.getAbsolutePath());
        item.setName(dir.getName());
        item.setId(dir.getAbsolutePath());
        MVClip clip = new MVClip();
        clip.setKey(dir.getAbsolutePath());
        clip.setName(dir.getName());
        clip.setEffectItem(item);
        // put replaces any item already stored under the same id.
        items.put(clip.getId(), item);
        return clip;
    }

    /** The MV registered with this id, or null. */
    public synchronized EffectItem getEffectItem(int id) {
        return items.get(id);
    }

    /**
     * Takes the project's blend effects as the content of its own MV item: each becomes an effect
     * of the item (its video blended over the scenes by its type, at its place on the timeline).
     */
    public synchronized void register(EffectItem item, List<BlendEffectObject> effects) {
        // The kept list is replaced rather than added to, so it reflects only the effects passed
        // now; null leaves it empty.
        blendEffects.clear();
        if (effects != null) {
            blendEffects.addAll(effects);
        }
        for (BlendEffectObject effect : blendEffects) {
            AudioMixContext context = new AudioMixContext();
            // Lower-cased with the root locale, so the filter name never depends on the device's
            // language.
            context.setFilter(effect.getEffectObjectType().name().toLowerCase(Locale.ROOT));
            context.setFilterType("video");
            context.setPath(effect.getMediaPath());
            context.setChromaColor(effect.getChromaColor());
            // Each time goes through MiscUtils.s2ms; the duration is the timeline span, To minus
            // From, taken before conversion.
            context.setStartTime(MiscUtils.s2ms(effect.getTimelineFrom()));
            context.setDuration(MiscUtils.s2ms(effect.getTimelineTo() - effect.getTimelineFrom()));
            context.setTrimRange(MiscUtils.s2ms(effect.getTrimStart()), MiscUtils.s2ms(effect.getTrimEnd()));
            // Appended to whatever effects the item already has; this method never clears the
            // item's own list.
            item.getEffects().add(context);
        }
        items.put(0, item);
    }
}
