/*
 * Lets an effect hold one untyped payload that the engine reads back.
 */
package com.alvaza.models;

/**
 * An effect that carries data of its own for the engine (for example a mask picture or custom
 * parameters).
 */
public interface EffectResourceStore {
    Object getData();

    void setData(Object data);
}
