/*
 * Callback with a single refresh method; what refreshing means is up to implementers.
 */
package com.alvaza.models.internal;

public interface Refreshable {
    void refresh();
}
