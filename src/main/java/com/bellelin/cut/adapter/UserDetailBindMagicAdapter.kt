package com.bellelin.cut.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bellelin.cut.ui.fragment.UserDetailFriendsFragment

class UserDetailBindMagicAdapter(activity: FragmentActivity, val list:ArrayList<Int>): FragmentStateAdapter(activity) {

    private val fragmentList=ArrayList<Fragment>()

    /**
     * Fragments are built in list order. Levels 1 and 2 take only the level; any other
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
     * This builds a new instance for the position with the same arguments as in init, so the
     * pager always gets a fresh object.
     */
    override fun createFragment(position: Int): Fragment {
        val level=list[position]
        return if (level==1||level==2){
            UserDetailFriendsFragment.getInstance(level)
        }else{
            UserDetailFriendsFragment.getInstance(position+1,level)
        }
    }

    override fun getItemCount(): Int {
        return fragmentList.size
    }
}
