/*
 * Carries a picker request's MIME types and its multi-pick choice, unchanged, to
 * SAFContract.createIntent.
 */
package com.pelvovik.contracts;

/**
 * What to pick with the system's document picker.
 */
public class SAFRequst {

    private final String[] mimeTypes;
    private final boolean multiple;

    /**
     * @param mimeTypes the kinds of file offered, e.g. {@code video/*}
     * @param multiple  whether more than one file may be picked
     */
    public SAFRequst(String[] mimeTypes, boolean multiple) {
        this.mimeTypes = mimeTypes;
        this.multiple = multiple;
    }

    public String[] getMimeTypes() {
        return mimeTypes;
    }

    public boolean isMultiple() {
        return multiple;
    }
}
