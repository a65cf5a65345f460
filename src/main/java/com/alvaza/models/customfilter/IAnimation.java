/*
 * Contract exposing an int id and two boolean flags.
 */
package com.alvaza.models.customfilter;

public interface IAnimation {
    int getId();

    boolean isApplyScreen();

    boolean isKok();
}
