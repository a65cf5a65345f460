/*
 * Bundles a list of ClassState tabs with the hosting FragmentActivity and a
 * BackMusicFragmentTabAdapter so they pass as one value. As a data class, equality compares all
 * three.
 */
package com.bellelin.cut.ui.activity

import androidx.fragment.app.FragmentActivity
import com.bellelin.cut.adapter.BackMusicFragmentTabAdapter
import com.bellelin.cut.base.ClassState

data class BackMusicFragmentData(val list :ArrayList<ClassState> ,
                                 val activity: FragmentActivity ,
                                 val adapter:BackMusicFragmentTabAdapter)
