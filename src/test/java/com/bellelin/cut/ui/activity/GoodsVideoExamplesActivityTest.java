/*
 * Fetches the home products through DataRepository, picks the one with id 1 and opens
 * GoodsVideoExamplesActivity with it in the homeTask extra. Once the example list holds two items,
 * it checks the title and that the copy view puts the product's commodity URL on the clipboard. It
 * then checks that tapping the second example's view button starts VideoActivity, carrying that
 * example as a HomeTaskState.
 */
package com.bellelin.cut.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.bellelin.cut.R;
import com.bellelin.cut.base.HomeTaskState;
import com.bellelin.cut.databinding.GoodsVideoExamplesActivityBindingImpl;
import com.bellelin.cut.databinding.IncludeBaseTitleBindingImpl;
import com.bellelin.cut.databinding.VideoExamplesRecyclerItemBindingImpl;
import com.bellelin.cut.base.PageBean;
import com.bellelin.cut.request.DataRepository;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A product's example videos: listed from the server; a tap opens one, the link is copied. */
@RunWith(RobolectricTestRunner.class)
public class GoodsVideoExamplesActivityTest {
    @Test
    public void listsTheProductsExamplesAndOpensTheOneTapped() throws Exception {
        BackendServer.start();
        BackendServer.reset();
        AtomicReference<PageBean<ArrayList<HomeTaskState>>> home = new AtomicReference<>();
        // runBlocking turns the suspend call into a blocking one. The callback stores the page in
        // the AtomicReference, which is read only after runBlocking returns.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) ->
                DataRepository.getInstance().requestHomeCommoditiles(0, 1, 0, r -> home.set(r.getResult()), c));
        // The Optional's get throws if the page holds no product with id 1, which fails the test
        // before any activity is built.
        HomeTaskState task = home.get().getData().stream().filter(t -> t.getId() == 1).findFirst().get();
        GoodsVideoExamplesActivity activity = Robolectric.buildActivity(GoodsVideoExamplesActivity.class,
                new Intent().putExtra("homeTask", task)).setup().get();
        GoodsVideoExamplesActivityBindingImpl binding = (GoodsVideoExamplesActivityBindingImpl) activity.getBinding();
        RecyclerView list = binding.popExamplesView;
        // Waits up to about five seconds for the adapter to reach two items, and the assertion
        // below fails if it never does.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(task.getTitle(), binding.titleView.getText().toString());

        // The click on this view must copy the product's commodity URL, which is read back from
        // the system clipboard as the first item of the primary clip.
        binding.mboundView7.performClick();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(task.getCommodityUrl(), clip.getPrimaryClip().getItemAt(0).getText().toString());

        // Measuring and laying out the RecyclerView at 1080 by 1920 makes it create view holders.
        // Without them, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view_videos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity returns the intent the tap started, and it would be null if the
        // tap started nothing.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), opened.getComponent().getClassName());
        HomeTaskState shown = opened.getParcelableExtra("homeTask");
        assertEquals("面霜开箱", shown.getTitle());
        // The expected video URL is built from BackendServer.baseUrl, so it follows whatever
        // address the running server reports.
        assertEquals(BackendServer.baseUrl() + "/files/video/gv2.mp4", shown.getVideo());
        assertEquals(1, shown.getId());
    }
}
