/*
 * Bundles an Int list, a host activity and a MoneyDetailTabAdapter together.
 */
package com.bellelin.cut.ui.activity

import androidx.fragment.app.FragmentActivity
import com.bellelin.cut.adapter.MoneyDetailTabAdapter

data class MoneyTapAdapter(val list:ArrayList<Int>,val activity:FragmentActivity,val adapter :MoneyDetailTabAdapter)
