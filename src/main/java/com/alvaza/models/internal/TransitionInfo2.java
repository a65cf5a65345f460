/*
 * ITransition holding either an id or a transition type, depending on the constructor; the other
 * stays at its default of 0 or null.
 */
package com.alvaza.models.internal;

import com.alvaza.models.TransitionType;
import com.alvaza.models.customfilter.ITransition;

public class TransitionInfo2 implements ITransition {
    private TransitionType type;
    private int id;

    public TransitionInfo2(int id) {
        this.id = id;
    }

    public TransitionInfo2(TransitionType type) {
        this.type = type;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public TransitionType getTransitionType() {
        return type;
    }
}
