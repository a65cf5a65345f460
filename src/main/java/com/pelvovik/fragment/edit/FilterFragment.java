/*
 * Holds only the callback interface through which filter choices, toning included, reach the host.
 */
package com.pelvovik.fragment.edit;

import com.pelvovik.model.FilterInfo;

/**
 * The filter panel's callbacks, which the toning panel reports to as well.
 */
public class FilterFragment {

    /**
     * The filter (with its toning) to apply was switched.
     */
    public interface OnClickFASwitch {
        void onFilter(FilterInfo filterInfo);
    }
}
