/*
 * Contract for things that carry colour filters. A filter is set by type and parameters or by a
 * config, a whole list can be replaced at once, and the current list can be read back. Rejected
 * input surfaces as InvalidArgumentException.
 */
package com.alvaza.models;

import com.alvaza.exception.InvalidArgumentException;

import java.util.List;

/**
 * Something colour filters apply to (scenes, captions).
 */
public interface VisualFilterInterface {
    /** Sets one filter by its type and parameters. */
    void changeFilter(int type, float... param) throws InvalidArgumentException;

    void changeFilter(VisualFilterConfig config) throws InvalidArgumentException;

    void changeFilterList(List<VisualFilterConfig> configs) throws InvalidArgumentException;

    List<VisualFilterConfig> getFilterList();
}
