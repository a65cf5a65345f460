/*
 * Feeds editor model objects (media, effects, captions, labels, doodles, particles and audio) into
 * a playback target that is either an EnhanceVideoEditor or a PlaybackGroupBridge, whichever
 * constructor was used; each constructor sets only one of the two. Most loops add to the bridge
 * when present and the editor otherwise, while the MV paths check the editor first, which reaches
 * the same sink because the other is null. dispatchVisuals records the latest timeline end of the
 * main media in maxEnd, and dispatchMvMedia reads it to give timeless MV audio a range, so
 * dispatchVisuals must run before dispatchAll for that to take effect.
 */
package com.alvaza.utils.internal;

import com.alvaza.CoreHelper;
import com.alvaza.doodle.Doodle;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.CustomDrawM;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.Particle;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionSeo;
import com.alvaza.models.music.EffectItem;
import com.alvaza.models.music.MVRegistry;
import com.alvaza.utils.internal.editbridge.PlaybackGroupBridge;

import java.util.ArrayList;
import java.util.List;

public class TimelineDispatcher {
    private EnhanceVideoEditor editor;
    private PlaybackGroupBridge bridge;
    /**
     * Latest timeline end seen by the most recent dispatchVisuals call; 0 before any call.
     */
    private int maxEnd;

    public TimelineDispatcher(EnhanceVideoEditor editor) {
        this.editor = editor;
    }

    public TimelineDispatcher(PlaybackGroupBridge bridge) {
        this.bridge = bridge;
    }

    public int getMaxEnd() {
        return maxEnd;
    }

    /**
     * Null lists are allowed; items whose start is not before their end, such as a 0..0 caption,
     * are skipped.
     */
    private void dispatchSeos(List<SEO> seoList) {
        if (seoList == null)
            return;
        for (M seo : seoList) {
            if (seo.getTimelineStart() < seo.getTimelineEnd()) {
                if (null != bridge) {
                    bridge.addMedia(seo);
                } else {
                    editor.add(seo);
                }
            }
        }
    }

    /**
     * Labels are added without any timeline check.
     */
    private void dispatchLabels(List<LabelObject> labelList) {
        if (labelList == null)
            return;
        for (LabelObject label : labelList) {
            if (null != bridge) {
                bridge.addMedia(label);
            } else {
                editor.add(label);
            }
        }
    }

    public boolean hasBridge() {
        return null != bridge;
    }

    /**
     * All list arguments must be non-null; only background may be null. Objects are added in a
     * fixed order: media, particles, media animation effects, texts, text animation effects,
     * background.
     */
    public void dispatchVisuals(List<VisualM> mediaTransEffect,
                                List<AnimationEffects> mediaTransAnimationEffects,
                                List<VisualM> texts,
                                List<AnimationEffects> textAnimationEffects,
                                CustomDrawM background,
                                List<Particle> particles) {
        int maxEnd = 0;

        // maxEnd counts only these media: ends 3000, 8000 and 5000 give 8000, and an empty list
        // resets it to 0.
        for (M media : mediaTransEffect) {
            if (null != bridge) {
                bridge.addMedia(media);
            } else {
                editor.add(media);
            }
            maxEnd = Math.max(media.getTimelineEnd(), maxEnd);
        }

        this.maxEnd = maxEnd;

        for (Particle particle : particles) {
            if (null != bridge) {
                // getEffect receives hasBridge(), so the effect is built knowing which sink will
                // take it.
                bridge.addMedia(particle.getEffect(hasBridge()));
            } else {
                editor.add(particle.getEffect(hasBridge()));
            }
        }
        for (AnimationEffects effect : mediaTransAnimationEffects) {
            if (null != bridge) {
                bridge.addMedia(effect);
            } else {
                editor.add(effect);
            }
        }
        for (VisualM visual : texts) {
            if (null != bridge) {
                bridge.addMedia(visual);
            } else {
                editor.add(visual);
            }
        }
        for (AnimationEffects effect : textAnimationEffects) {
            if (null != bridge) {
                bridge.addMedia(effect);
            } else {
                editor.add(effect);
            }
        }
        if (background != null) {
            if (null != bridge) {
                bridge.addMedia(background);
            } else {
                editor.add(background);
            }
        }
    }

    /**
     * Each doodle is marked consumed right after its object is added; doodles must be a non-null
     * list.
     */
    public void dispatchDoodles(List<com.alvaza.doodle.Doodle> doodles) {
        for (Doodle doodle : doodles) {
            if (null != bridge) {
                bridge.addMedia(doodle.getDoodleObject());
            } else {
                editor.add(doodle.getDoodleObject());
            }
            doodle.setConsumed(true);
        }
    }

    public void dispatchAll(boolean preferVirtualMedia, int mvID, boolean withMvEffect,
                            List<M> mvEffects, boolean owner_Quality, List<BlendEffectObject>
                                    mvBlendEffects, List<VisualFilterConfig> list, List<AnimationEffects>
                                    mvAnimationEffects,
                            List<BlendVisualM> mvAdditionalEffect, List<BlendVisualM> mvForegroundEffect,
                            List<SEO> caption, List<T> extraEffect,
                            List<VisualM> animationEffects, List<CaptionSeo> captionSeos) {
        // preferVirtualMedia only swaps whether MV media or the caption SEOs are added first.
        if (preferVirtualMedia) {
            dispatchMvMedia(mvID, mvEffects, withMvEffect,
                    owner_Quality, mvBlendEffects, mvAdditionalEffect, mvForegroundEffect,
                    mvAnimationEffects, list);
            dispatchSeos(caption);
        } else {
            dispatchSeos(caption);
            dispatchMvMedia(mvID, mvEffects, withMvEffect,
                    owner_Quality, mvBlendEffects, mvAdditionalEffect, mvForegroundEffect,
                    mvAnimationEffects, list);
        }

        // captionSeos may be null, but extraEffect and animationEffects must not be.
        if (captionSeos != null) {
            for (CaptionSeo seo : captionSeos) {
                dispatchSeos(seo.getCaptionList());
                dispatchLabels(seo.getLabelObjectList());
            }
        }


        for (T t : extraEffect) {
            if (null != bridge) {
                bridge.addMedia(t);
            } else {
                editor.add(t);
            }
        }

        for (VisualM e : animationEffects) {
            if (null != bridge) {
                bridge.addMedia(e);
            } else {
                editor.add(e);
            }
        }
    }

    public void dispatchAudio(List<AudioObject> audio,
                              List<AudioObject> external_audio) {
        for (AudioObject o : audio) {
            if (null != bridge) {
                bridge.addMedia(o);
            } else {
                editor.add(o);
            }
        }
        for (AudioObject o : external_audio) {
            if (null != bridge) {
                bridge.addMedia(o);
            } else {
                editor.add(o);
            }
        }
    }

    private void dispatchMvMedia(int mvID, List<M> mvEffects, boolean withMvEffect,
                                 boolean owner_Quality, List<BlendEffectObject>
                                         mvBlendEffects, List<BlendVisualM> mvAdditionalEffect, List<BlendVisualM>
                                         mvForegroundEffect,
                                 List<AnimationEffects> animationEffects, List<VisualFilterConfig> list) {
        EffectItem mv_item;
        // mvID 0 builds a fresh EffectItem registered with the blend effects; any other id looks
        // up the current MV, and a null result skips the MV media and filters but not the extra
        // lists below.
        if (mvID == 0) {
            mv_item = new EffectItem();
            MVRegistry.getInstance().register(mv_item, mvBlendEffects);
        } else {
            mv_item = CoreHelper.getCurrentMV(mvID);
        }
        if (mv_item != null) {
            ArrayList<M> mvMediaEffects = mv_item.toMediaObjects(true, withMvEffect);
            if (mvMediaEffects != null) {
                // The MV's media are appended to the caller's mvEffects list, and every entry in
                // it, including any already there, is then added.
                mvEffects.addAll(mvMediaEffects);
                for (M effect : mvEffects) {
                    // MV audio with a 0..0 range is given 0..maxEnd, for example 0..8000, so it
                    // spans the main media; it stays 0..0 while maxEnd is 0.
                    if (effect instanceof AudioObject
                            && maxEnd > 0
                            && effect.getTimelineStart() == effect.getTimelineEnd()
                            && effect.getTimelineEnd() == 0) {
                        effect.setTimelineRange(0, maxEnd);
                    }

                    if (null != editor) {
                        editor.add(effect);
                    } else if (null != bridge) {
                        bridge.addMedia(effect);
                    }
                }

                // owner_Quality is what decides whether applyFilters changes anything here.
                applyFilters(owner_Quality, mvEffects, list);
            }

        }

        for (BlendVisualM e : mvAdditionalEffect) {
            if (null != editor) {
                editor.add(e);
            } else if (null != bridge) {
                bridge.addMedia(e);
            }
        }
        for (BlendVisualM e : mvForegroundEffect) {
            if (null != editor) {
                editor.add(e);
            } else if (null != bridge) {
                bridge.addMedia(e);
            }
        }
        for (AnimationEffects e : animationEffects) {
            if (null != editor) {
                editor.add(e);
            } else if (null != bridge) {
                bridge.addMedia(e);
            }
        }
    }

    public void applyFilters(boolean withMvEffect, List<M> mvEffects,
                             List<VisualFilterConfig> list) {
        // Nothing happens unless the flag is set and mvEffects has items; list must then be
        // non-null.
        if (withMvEffect && mvEffects != null && mvEffects.size() > 0) {
            for (M m : mvEffects) {
                if (m instanceof VisualM) {
                    final VisualM visual = (VisualM) m;
                    for (int i = 0; i < list.size(); i++) {
                        final VisualFilterConfig config = list.get(i);
                        // Every config is applied to each visual in list order, the last argument
                        // true only for the first: three configs pass true, false, false.
                        visual.applyFilter(config.getId(), config.build(), i == 0);
                    }
                    // The flag is enabled on each visual even when list is empty.
                    visual.enableFlag();
                }
            }
        }
    }
}
