package com.bellelin.cut.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bellelin.cut.ui.fragment.UserDetailFriendsFragment

class UserDetailBindMagicAdapter(fm: FragmentActivity, val list:ArrayList<Int>): FragmentStateAdapter(fm) {

    private val fragmentList=ArrayList<Fragment>()

    /**
     * Fragments are created once, in list order. Levels 1 and 2 take only the level; any other
     * level also gets its tab position, counted from 1. For example, level 5 at index 2 gets 3.
     */
    init {
        list.forEachIndexed { index, level ->
            if (level==1||level==2){
                fragmentList.add(UserDetailFriendsFragment.getInstance(level))
            }else{
                fragmentList.add(UserDetailFriendsFragment.getInstance(index+1,level))
            }
        }
    }


    /**
     * This returns the instance built in init, so the same object is handed out for a position
     * every time.
     */
    override fun createFragment(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getItemCount(): Int {
        return fragmentList.size
    }
}
