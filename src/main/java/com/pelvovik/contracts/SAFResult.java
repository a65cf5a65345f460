/*
 * Holds what SAFContract.parseResult read from the picker's reply; when built there the list may
 * be empty but is never null.
 */
package com.pelvovik.contracts;

import android.net.Uri;

import java.util.List;

/**
 * The documents picked, and the grant flags the picker gave with them.
 */
public class SAFResult {

    private final List<Uri> uriList;
    private final int flags;

    public SAFResult(List<Uri> uriList, int flags) {
        this.uriList = uriList;
        this.flags = flags;
    }

    public List<Uri> getUriList() {
        return uriList;
    }

    public int getFlags() {
        return flags;
    }
}
