/*
 * Turns a material folder into an engine filter id and wraps that id as the type each caller asks
 * for. Every loader goes through register, so all of them fail the same way.
 */
package com.alvaza;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.models.customfilter.IAnimation;
import com.alvaza.models.customfilter.IEffect;
import com.alvaza.models.customfilter.ITransition;
import com.alvaza.models.internal.AnimationInfo;
import com.alvaza.models.internal.EffectInfo2;
import com.alvaza.models.internal.TransitionInfo2;

import java.io.File;

/**
 * Registers a material folder with the engine for {@link AlvaZaHelper}: the folder's config file
 * (its shaders and their parameters, read by the engine) becomes a custom filter, as
 * {@link AlvaZa#registerCustomFilter} registers a filter file, and the filter's id is handed out
 * as an animation, an effect, a mask or a transition. A folder that does not register gives null
 * (-1 for a mask).
 */
class FilterConfigLoader {
    /** The config file of a material folder. */
    private static final String CONFIG_FILE = "config.json";

    /**
     * null gives -1 without calling the engine; otherwise the config.json inside the folder is
     * registered with no context.
     */
    private static int register(String shadersPath) {
        if (shadersPath == null) {
            return -1;
        }
        return EnhanceVideoEditor.registerFileFilter(null, new File(shadersPath, CONFIG_FILE).getPath());
    }

    /**
     * The folder registers the same way for both directions; its config says how it plays.
     */
    static IAnimation loadAnimation(String shadersPath, boolean isReverse) {
        int id = register(shadersPath);
        // A negative id gives null; otherwise the id is wrapped with both flags false.
        return id < 0 ? null : new AnimationInfo(id, false, false);
    }

    static IEffect loadEffect(String shadersPath) {
        int id = register(shadersPath);
        if (id < 0) {
            return null;
        }
        EffectInfo2 effect = new EffectInfo2();
        effect.setId(id);
        return effect;
    }

    /**
     * Returns the raw id, so callers test for a negative value instead of null.
     */
    static int loadMask(String shadersPath) {
        return register(shadersPath);
    }

    static ITransition loadTransition(String shadersPath) {
        int id = register(shadersPath);
        return id < 0 ? null : new TransitionInfo2(id);
    }
}
