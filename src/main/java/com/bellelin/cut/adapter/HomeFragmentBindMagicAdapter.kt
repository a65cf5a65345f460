package com.bellelin.cut.adapter

import android.util.Log

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.bellelin.cut.base.ClassState
import com.bellelin.cut.ui.fragment.HomeFragmentDataView

//选项卡的Adapter
class HomeFragmentBindMagicAdapter(fragment: Fragment, val list: ArrayList<ClassState>) :
    FragmentStateAdapter(fragment) {
    //用于存储各个fragment
    private val fragmentList = ArrayList<Fragment>()

    /**
     * One fragment is built up front for each ClassState id, in list order, so positions match the
     * tab order.
     */
    init {
        for (i in list){
            Log.e("HomeFragmentDataView->", "onCreate: " + i)
            fragmentList.add(HomeFragmentDataView.getInstance(i.id))
        }
    }
    //返回相应position下的fragment对象
    override fun createFragment(position: Int): Fragment {
        // Builds a new fragment for the ClassState id at this position each time the pager asks.
        return HomeFragmentDataView.getInstance(list[position].id)
    }
    //返回总数
    override fun getItemCount(): Int {
        return fragmentList.size
    }



}
