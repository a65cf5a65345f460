/*
 * Groups the tab ids, host fragment and tab adapter into one value passed as a single binding
 * variable.
 */
package com.bellelin.cut.ui.fragment

import com.bellelin.cut.adapter.DistributionFragmentTabAdapter
import java.util.ArrayList

data class DistributionFragmentData(
    val list:ArrayList<Int>,
    val fragment:DistributionFragment,
    val adapter:DistributionFragmentTabAdapter
)
