package com.bellelin.cut.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.cut.adapter.BackMusicAdapter;
import com.bellelin.cut.base.InnerMaterial;
import com.bellelin.cut.databinding.ActivitySoureMaterialBindingImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The background music screen and the get-material screen. */
@RunWith(RobolectricTestRunner.class)
public class MaterialScreensTest {

    @Before
    public void backend() throws Exception {
        BackendServer.start();
        BackendServer.reset();
    }

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        for (TextView t : find(view, TextView.class)) found.add(t.getText().toString());
        return found;
    }

    @Test
    public void theMusicScreenShowsTheServersCategoriesAndTheFirstOnesMusics() throws Exception {
        SelectBackMusicActivity activity = Robolectric.buildActivity(SelectBackMusicActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor("the first category's musics", () -> find(root, RecyclerView.class).stream()
                .anyMatch(r -> r.getAdapter() instanceof BackMusicAdapter && r.getAdapter().getItemCount() == 2));
        assertTrue(texts(root).containsAll(Arrays.asList("轻快", "舒缓", "暂无歌曲")));
    }

    @Test
    public void theMaterialScreenShowsItsTabsAndRefusesTextWithoutALink() throws Exception {
        Intent intent = new Intent().putExtra("videoResource",
                new InnerMaterial("标题", "http://127.0.0.1/v.mp4", "http://127.0.0.1/p.png", Arrays.asList("http://127.0.0.1/p.png")));
        SoureMaterialActivity activity = Robolectric.buildActivity(SoureMaterialActivity.class, intent).setup().get();
        ActivitySoureMaterialBindingImpl binding = (ActivitySoureMaterialBindingImpl) activity.getBinding();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("高清单图", "高清多图", "视频下载", "复制文案"), texts(binding.mboundView5));
        assertEquals(4, binding.mboundView6.getAdapter().getItemCount());

        binding.mboundView3.setText("没有链接的文字");
        binding.mboundView4.performClick();
        assertEquals("链接异常", ShadowToast.getTextOfLatestToast());
    }
}
