/*
 * Builds a two-row RecyclerView of VIP packages through a SimpleDataBindingAdapter subclass and
 * checks how clicks are routed. Tapping a row calls the item listener with the row view, its item
 * and its position. Tapping a child whose id was registered with addChildClickViewIds calls only
 * the child listener, with the row view, the child view, the item and the position. The list goes
 * in through submitList, and the main looper is idled before the rows are read.
 */
package com.bellelin.cut.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.cut.R;
import com.bellelin.cut.databinding.ItemVipPackageBinding;
import com.bellelin.cut.databinding.ItemVipPackageBindingImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A row tap reaches the item listener; a tap on a registered child view reaches the child listener. */
@RunWith(RobolectricTestRunner.class)
public class SimpleDataBindingAdapterTest {

    /** A package list as VipActivity shows it, with its rows' price text clickable on its own. */
    static class PackageAdapter extends SimpleDataBindingAdapter<GoodsDataState, ItemVipPackageBinding> {
        PackageAdapter(Activity activity) {
            super(activity, R.layout.item_vip_package, new DiffUtil.ItemCallback<GoodsDataState>() {
                @Override
                public boolean areItemsTheSame(GoodsDataState a, GoodsDataState b) {
                    // Rows count as the same package when their ids match, so silver (1) and gold
                    // (2) are two distinct rows.
                    return a.getId() == b.getId();
                }

                @Override
                public boolean areContentsTheSame(GoodsDataState a, GoodsDataState b) {
                    // Contents are compared with equals, so DiffUtil treats an unchanged package
                    // as needing no rebind.
                    return a.equals(b);
                }
            });
        }

        @Override
        protected void onBindItem(ItemVipPackageBinding binding, GoodsDataState item, RecyclerView.ViewHolder holder, int position) {
            // Setting the item as the layout's goodsData variable is all a row needs; the click
            // wiring comes from the base class.
            binding.setGoodsData(item);
        }
    }

    @Test
    public void rowAndChildClicksGoToTheirOwnListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        PackageAdapter adapter = new PackageAdapter(activity);
        List<Object[]> rowClicks = new ArrayList<>();
        List<Object[]> childClicks = new ArrayList<>();
        adapter.setOnItemClickListener((view, item, position) -> rowClicks.add(new Object[] {view, item, position}));
        // Only price_text is registered, so a tap anywhere else in a row stays a row click.
        adapter.addChildClickViewIds(R.id.price_text);
        adapter.setOnItemClidListener((itemView, view, item, position) ->
            childClicks.add(new Object[] {itemView, view, item, position}));
        GoodsDataState silver = new GoodsDataState(1, "白银会员", "一个月", 30, 1990, 1990, 1, "a,b", false);
        GoodsDataState gold = new GoodsDataState(2, "黄金会员", "一年", 365, 9990, 9990, 2, "a,b,c", false);
        // The list is set as the content view so it lays out and creates child views that can be
        // clicked.
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.submitList(Arrays.asList(silver, gold));
        // Idling the main looper lets the submitted list reach the RecyclerView, so both rows
        // exist before getChildAt.
        shadowOf(Looper.getMainLooper()).idle();

        View second = list.getChildAt(1);
        second.performClick();
        assertEquals(1, rowClicks.size());
        assertSame(second, rowClicks.get(0)[0]);
        assertSame(gold, rowClicks.get(0)[1]);
        // The second row is position 1 and holds gold.
        assertEquals(1, rowClicks.get(0)[2]);

        View price = list.getChildAt(0).findViewById(R.id.price_text);
        price.performClick();
        // The row count stays at 1: the child tap does not also fire the row listener.
        assertEquals(1, rowClicks.size());
        assertEquals(1, childClicks.size());
        assertSame(list.getChildAt(0), childClicks.get(0)[0]);
        assertSame(price, childClicks.get(0)[1]);
        assertSame(silver, childClicks.get(0)[2]);
        // The child in the first row reports position 0 and the silver package.
        assertEquals(0, childClicks.get(0)[3]);
    }
}
