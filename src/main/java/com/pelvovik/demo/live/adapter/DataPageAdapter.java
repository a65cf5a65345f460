/*
 * Builds one MediaItemFragment per category up front and hands the same instances to a ViewPager2
 * by position, so the host can still reach each page for scroll and pause/resume calls. On
 * construction it reuses any fragment the activity's fragment manager already holds under the
 * pager's tag for that index, otherwise it creates a new one, and it attaches the selection
 * listener to either kind. Tab indexes passed to the scroll and check methods are range-checked or
 * clamped against the list.
 */
package com.pelvovik.demo.live.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.pelvovik.demo.live.fragment.MediaItemFragment;
import com.pelvovik.model.ISortApi;

import java.util.ArrayList;

public class DataPageAdapter extends FragmentStateAdapter {
    private final ArrayList<MediaItemFragment> fragments = new ArrayList<>();


    public DataPageAdapter(@NonNull FragmentActivity fragmentActivity, ArrayList<ISortApi> categoryList, String menuType, MediaItemFragment.OnSelectionListener onSelectionListener) {
        super(fragmentActivity);
        for (int i = 0; i < categoryList.size(); i++) {
            // FragmentStateAdapter tags the fragments it adds as "f" plus the item id, which by
            // default is the position. After a recreation, the restored fragment for index i is
            // therefore found under "f" + i and reused instead of being duplicated.
            Fragment restored = fragmentActivity.getSupportFragmentManager().findFragmentByTag("f" + i);
            MediaItemFragment fragment = restored instanceof MediaItemFragment
                    ? (MediaItemFragment) restored
                    : MediaItemFragment.newInstance(menuType, categoryList.get(i));
            fragment.setListener(onSelectionListener);
            fragments.add(fragment);
        }
    }


    public void scrollToPosition(int tab, int pos) {
        if (tab >= 0 && tab < fragments.size()) {
            fragments.get(tab).scrollToPosition(pos);
        }
    }

    public void scrollToPositionLast(int tab) {
        if (tab >= 0 && tab < fragments.size()) {
            fragments.get(tab).scrollToPositionLast();
        }
    }

    public void scrollToPositionBegin(int tab) {
        scrollToPosition(tab, 0);
    }

    /**
     * Out-of-range indexes are clamped to the ends: with 3 tabs, lastTab -1 becomes 0 and
     * currentTab 5 becomes 2. The previous tab is then paused and the current one resumed by
     * direct lifecycle calls. With no tabs, both indexes end at 0 or -1 and the range checks skip
     * both calls.
     */
    public void setChecked(int lastTab, int currentTab) {
        if (lastTab < 0) {
            lastTab = 0;
        } else if (lastTab >= fragments.size()) {
            lastTab = fragments.size() - 1;
        }
        if (currentTab < 0) {
            currentTab = 0;
        } else if (currentTab >= fragments.size()) {
            currentTab = fragments.size() - 1;
        }
        if (currentTab >= 0 && currentTab < fragments.size()) {
            Fragment fragment = fragments.get(lastTab);
            if (null != fragment) {
                fragment.onPause();
            }
        }
        if (currentTab >= 0 && currentTab < fragments.size()) {
            Fragment fragment = fragments.get(currentTab);
            if (null != fragment) {
                fragment.onResume();
            }
        }
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the prebuilt instance rather than creating one; the pager only asks for
        // positions below getItemCount.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    public void recycler() {
        // Only empties the list, so getItemCount reports 0; the pager is not notified here.
        fragments.clear();
    }
}
