/*
 * Pairs a voice effect's display title with the int the engine takes as its filter type; both are
 * fixed at construction and only read afterwards.
 */
package com.pelvovik.model;

/**
 * A voice effect of the list: its title and the engine's filter type (ordinal).
 */
public class MusicEffectInfo {

    private final String text;
    private final int typeId;

    public MusicEffectInfo(String text, int typeId) {
        this.text = text;
        this.typeId = typeId;
    }

    public String getText() {
        return text;
    }

    public int getTypeId() {
        return typeId;
    }
}
