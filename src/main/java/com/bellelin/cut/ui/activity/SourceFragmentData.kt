/*
 * Bundles a string list, its host activity and a SourceTabAdapter into one value.
 */
package com.bellelin.cut.ui.activity

import androidx.fragment.app.FragmentActivity
import com.bellelin.cut.adapter.SourceTabAdapter

data class SourceFragmentData(
    val list: ArrayList<String>,
    val activity: FragmentActivity,
    val adapter: SourceTabAdapter
)
