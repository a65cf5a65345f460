/*
 * Holds the classification states, the owning HomeFragment and a tab adapter built from that list.
 */
package com.bellelin.cut.ui.fragment

import com.bellelin.cut.adapter.HomeFragmentTabAdapter
import com.bellelin.cut.base.ClassState

data class HomeFragmentData(
    val list:  ArrayList<ClassState>,
    val fragment: HomeFragment,
    val adapter: HomeFragmentTabAdapter
)
