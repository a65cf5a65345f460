/*
 * Robolectric tests that attach each editor list adapter to a real RecyclerView, lay it out
 * off-screen, click rows and check what listeners receive and what rows display. The helpers give
 * every list a linear layout manager, force a fixed measure and layout so view holders get bound,
 * and look rows up by adapter position after another layout pass. Tapping moves the shadow clock
 * forward before each click. Each test builds its own adapter and list and shares only the
 * application context.
 */
package com.pelvovik.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.IMusicApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The editor's list adapters as a RecyclerView shows them: taps check a row and pass its item on. */
@RunWith(RobolectricTestRunner.class)
public class EditorListAdaptersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Horizontal is the default; only the batch-edit test asks for a vertical list.
     */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        return show(adapter, RecyclerView.HORIZONTAL);
    }

    private RecyclerView show(RecyclerView.Adapter<?> adapter, int orientation) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, orientation, false));
        list.setAdapter(adapter);
        // Without a measure and layout pass the list binds no view holders, so the row lookups
        // below would find none.
        relayout(list);
        return list;
    }

    private static void relayout(RecyclerView list) {
        // Exact 2000 by 200 bounds leave room for the two or three rows each test adds, so all of
        // them get bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
    }

    private static View row(RecyclerView list, int position) {
        // Laying out again first rebinds rows after taps or adapter calls, so the holder returned
        // shows the current data.
        relayout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(RecyclerView list, int position) {
        // rows drop a second tap within half a second
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        row(list, position).performClick();
    }

    /** LevelFragment: a tap passes the layer id on; tapping the layer already checked does nothing. */
    @Test
    public void levelRowsReportTheTappedLayerOnce() {
        LevelAdapter adapter = new LevelAdapter(context);
        List<Object> picked = new ArrayList<>();
        adapter.setOnItemClickListener((OnItemClickListener<Object>) (position, item) -> picked.add(item));
        adapter.addAll(new ArrayList<>(Arrays.asList(11, 12, 13)), 0);
        RecyclerView list = show(adapter);
        // Row 1 shows "2", its position plus one, not the layer id 12.
        assertEquals("2", ((TextView) row(list, 1)).getText().toString());
        tap(list, 2);
        tap(list, 0);
        // A second later the earlier tap's time guard no longer applies, yet nothing is reported
        // because row 0 is already checked, so only 13 and 11 arrive.
        tap(list, 0);
        assertEquals(Arrays.asList(13, 11), picked);
        assertEquals(0, adapter.getChecked());
    }

    /** EditDragHandler: typing renames the caption checked in the template's caption row. */
    @Test
    public void captionRowRenamesTheCheckedCaption() {
        SubtitleListAdapter adapter = new SubtitleListAdapter();
        adapter.addAll(new ArrayList<>(Arrays.asList("标题", "副标题")));
        RecyclerView list = show(adapter);
        tap(list, 1);
        // The rename goes to row 1, checked by the tap above, while row 0 keeps its caption.
        adapter.modifyName("新的副标题");
        assertEquals("新的副标题", ((TextView) row(list, 1)).getText().toString());
        assertEquals("标题", ((TextView) row(list, 0)).getText().toString());
    }

    /** SubtitleBacthEditFragment: in selection mode a tapped row is checked, the host hears it, and delete gets the ids. */
    @Test
    public void batchEditChecksRowsByCaptionId() {
        ArrayList<com.pelvovik.model.WordInfoExt> words = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            com.pelvovik.model.WordInfoExt word = new com.pelvovik.model.WordInfoExt();
            // Ids 100, 101 and 102 let the final check tell a caption id apart from a row
            // position.
            word.setId(100 + i);
            word.setTimeline(i * 1000, i * 1000 + 1000);
            words.add(word);
        }
        BacthEditAdapter adapter = new BacthEditAdapter(context);
        List<String> events = new ArrayList<>();
        adapter.setOnBacthEditListener(new BacthEditAdapter.OnBacthEditListener() {
            @Override
            public void onEdit(int position) {
                events.add("edit " + position);
            }

            @Override
            public void onDelete(int position) {
                events.add("delete " + position);
            }

            @Override
            public void onCb(boolean anyChecked) {
                events.add("checked " + anyChecked);
            }
        });
        adapter.addAll(words);
        RecyclerView list = show(adapter, RecyclerView.VERTICAL);
        // This click comes before setSelectAll, so it reports an edit of position 1 instead of
        // checking the row.
        row(list, 1).performClick();
        adapter.setSelectAll(false);
        // From here clicks toggle checks: row 2 on, row 2 off, then row 0 on, giving true, false,
        // true.
        row(list, 2).performClick();
        row(list, 2).performClick();
        row(list, 0).performClick();
        assertEquals(Arrays.asList("edit 1", "checked true", "checked false", "checked true"), events);
        // Only row 0 stays checked, and getCbNum returns its caption id 100, not its position 0.
        assertEquals(Arrays.asList(100), adapter.getCbNum());
        adapter.onBackground();
        assertEquals(0, adapter.getCbNum().size());
    }

    /** The music library's category strip: a reload with no categories empties the strip. */
    @Test
    public void soundCategoriesEmptyOnAnEmptyReload() {
        SoundSortAdapter adapter = new SoundSortAdapter();
        adapter.addIdList(new ArrayList<>(Arrays.asList(new IMusicApi("1", "热门"), new IMusicApi("2", "抖音"))));
        RecyclerView list = show(adapter);
        assertEquals("热门", ((TextView) row(list, 0).findViewById(com.pelvovik.R.id.tv_name)).getText().toString());
        adapter.addIdList(new ArrayList<>());
        // The emptied adapter's rows are removed only once the list lays out again, so the child
        // count is read after relayout.
        relayout(list);
        assertEquals(0, list.getChildCount());
    }
}
