/*
 * Pages DataSelectionFragment instances in a ViewPager2, one per ISortApi category. The
 * constructors build every page up front and keep them in a list, so the adapter can forward calls
 * to a page by index: item checking, scrolling, video binding and pause/resume. On recreation,
 * each constructor reuses a fragment the child FragmentManager already holds under the tag "f"
 * plus its index, which matches FragmentStateAdapter's default tagging when item ids equal
 * positions. Most index-based methods ignore indexes out of range and return a neutral value.
 */
package com.pelvovik.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.pelvovik.fragment.edit.DataSelectionFragment;
import com.pelvovik.model.CategoryConfig;
import com.pelvovik.model.ISortApi;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;

import java.util.ArrayList;

public class EditDataPageAdapter extends FragmentStateAdapter {
    /**
     * A list index is a pager position, and createFragment hands out these same instances.
     */
    private final ArrayList<DataSelectionFragment> fragments = new ArrayList<>();

    /**
     * This constructor adds no pages, so getItemCount is 0.
     */
    public EditDataPageAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public EditDataPageAdapter(@NonNull Fragment fragment,
                               ArrayList<ISortApi> list,
                               String json,
                               String unZipPath,
                               boolean useMask,
                               int maskFilterType,
                               DataSelectionFragment.OnSelectionListener listener
    ) {
        super(fragment);

        for (int i = 0; i < list.size(); i++) {
            // Reusing a restored fragment avoids creating a second page for a position the
            // FragmentManager already holds. The listener is set on both new and restored
            // fragments.
            Fragment restored = fragment.getChildFragmentManager().findFragmentByTag("f" + i);
            DataSelectionFragment selectionFragment = restored instanceof DataSelectionFragment
                    ? (DataSelectionFragment) restored
                    : DataSelectionFragment.newInstance(unZipPath, json, list.get(i), i, useMask, maskFilterType);
            selectionFragment.setListener(listener);
            fragments.add(selectionFragment);
        }
    }

    public EditDataPageAdapter(@NonNull Fragment fragment,
                               ArrayList<ISortApi> list,
                               String json,
                               String unZipPath,
                               DataSelectionFragment.OnSelectionListener listener) {
        super(fragment);

        for (int i = 0; i < list.size(); i++) {
            Fragment restored = fragment.getChildFragmentManager().findFragmentByTag("f" + i);
            DataSelectionFragment selectionFragment = restored instanceof DataSelectionFragment
                    ? (DataSelectionFragment) restored
                    : DataSelectionFragment.newInstance(unZipPath, json, list.get(i), i);
            selectionFragment.setListener(listener);
            fragments.add(selectionFragment);
        }
    }

    public EditDataPageAdapter(@NonNull Fragment fragment,
                               ArrayList<ISortApi> list,
                               CategoryConfig categoryConfig,
                               DataSelectionFragment.OnSelectionListener listener) {
        super(fragment);

        for (int i = 0; i < list.size(); i++) {
            // The shared config is copied so that each page gets its own currentIndex and sortApi,
            // and the caller's object is left unchanged.
            CategoryConfig config = categoryConfig.copy();
            config.currentIndex = i;
            config.sortApi = list.get(i);
            Fragment restored = fragment.getChildFragmentManager().findFragmentByTag("f" + i);
            DataSelectionFragment dataSelectionFragment = restored instanceof DataSelectionFragment
                    ? (DataSelectionFragment) restored
                    : DataSelectionFragment.newInstance(config);
            dataSelectionFragment.setListener(listener);
            fragments.add(dataSelectionFragment);
        }
    }

    /**
     * Every page is asked and no loop breaks early, so each fragment's setCheckItem runs. The last
     * page that returns true decides the result, and 0 is returned when none match. For example,
     * matches on pages 1 and 3 return 3.
     */
    public int setPosition(String packagePath, int type) {
        int categoryIndex = 0;
        for (int i = 0; i < fragments.size(); i++) {
            DataSelectionFragment fragment = fragments.get(i);
            boolean checkItem = fragment.setCheckItem(packagePath, type);
            if (checkItem)
                categoryIndex = i;
        }

        return categoryIndex;
    }

    public void setPosition(int categoryIndex, String packagePath) {
        // An out-of-range category index is ignored.
        if (categoryIndex >= 0 && categoryIndex < fragments.size())
            fragments.get(categoryIndex).setCheckItem(packagePath);
    }

    /**
     * Clamps both indexes into the range 0 to size-1. It then calls onPause on the page at
     * categoryIndex and onResume on the page at lastIndex directly, outside the FragmentManager's
     * lifecycle. For example, categoryIndex 2 and lastIndex 3 with 5 pages pause page 2, resume
     * page 3, scroll page 2 to its end and scroll page 4 to its start.
     */
    public void setChecked(int categoryIndex, int lastIndex) {
        if (categoryIndex < 0) {
            categoryIndex = 0;
        } else if (categoryIndex >= fragments.size())
            categoryIndex = fragments.size() - 1;

        if (lastIndex < 0) {
            lastIndex = 0;
        } else if (lastIndex >= fragments.size())
            lastIndex = fragments.size() - 1;

        // With no pages, lastIndex ends up as 0 or -1, so this test fails and both page calls are
        // skipped.
        if (lastIndex >= 0 && lastIndex < fragments.size()) {
            Fragment fragment = fragments.get(categoryIndex);
            if (fragment != null)
                fragment.onPause();
        }

        if (lastIndex >= 0 && lastIndex < fragments.size()) {
            Fragment fragment = fragments.get(lastIndex);
            if (fragment != null)
                fragment.onResume();
        }

        // The neighbours on either side are scrolled to their end and to their start. The called
        // methods ignore a neighbour that falls outside the list.
        scrollToPositionLast(lastIndex - 1);
        scrollToPositionBegin(lastIndex + 1);
    }

    public void setVideo(VirtualVideoView vVideoView, VirtualVideo videoView) {
        // Every page receives the same player and video objects.
        for (int i = 0; i < fragments.size(); i++) {
            DataSelectionFragment fragment = fragments.get(i);
            fragment.setVideo(vVideoView, videoView);
        }
    }

    public int getNum(int index) {
        // Returns 0 for an invalid index, so callers cannot tell it apart from an empty page.
        if (index < 0 || index >= fragments.size())
            return 0;

        return fragments.get(index).getNum();
    }

    public Object getObject(int index, int position) {
        // Returns null for an invalid index.
        if (index < 0 || index >= fragments.size())
            return null;

        return fragments.get(index).getCurrent(position);
    }

    public void scrollToPositionBegin(int start) {
        scrollToPosition(start, 0);
    }

    public void scrollToPositionLast(int last) {
        if (last < 0 || last >= fragments.size())
            return;
        fragments.get(last).scrollToPositionLast();
    }

    public void scrollToPosition(int index, int position) {
        if (index < 0 || index >= fragments.size())
            return;
        fragments.get(index).scrollToPosition(position);
    }

    public void onDown(int index, int position) {
        if (index < 0 || index >= fragments.size())
            return;
        fragments.get(index).onDown(position);
    }

    public int getPosition(int index, String packagePath) {
        // Returns -1 for an invalid index.
        if (index < 0 || index >= fragments.size())
            return -1;
        return fragments.get(index).getPosition(packagePath);
    }

    public void recycler() {
        // Only the list is cleared and the pager is not notified. getItemCount reports 0 from here
        // on, and createFragment would throw for any position.
        fragments.clear();
    }

    @Override
    @NonNull
    public Fragment createFragment(int position) {
        // Returns the instance built in the constructor rather than a new fragment.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

}
