/*
 * Exercises two screens against the local BackendServer: SelectBackMusicActivity, whose music list
 * must load from the server, and SoureMaterialActivity. The material screen is reached either with
 * a hand-built InnerMaterial or through GuideLinkActivity's link parsing. Each test builds its
 * activity with Robolectric and then polls with waitFor, which pumps the main looper until a
 * condition on the view tree or on the latest toast holds. The save test walks the material pages
 * through page(), which selects a ViewPager2 position and returns that page fragment's binding,
 * and then checks the files written to the public Downloads folder.
 */
package com.bellelin.cut.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bellelin.cut.adapter.BackMusicAdapter;
import com.bellelin.cut.base.InnerMaterial;
import com.bellelin.cut.databinding.ActivityGuideLinkBindingImpl;
import com.bellelin.cut.databinding.ActivitySoureMaterialBindingImpl;
import com.bellelin.cut.databinding.FragmentMoreimageSourceBindingImpl;
import com.bellelin.cut.databinding.FragmentOneimageSourceBinding;
import com.bellelin.cut.databinding.FragmentVideodownloadSourceBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The background music screen and the get-material screen. */
@RunWith(RobolectricTestRunner.class)
public class MaterialScreensTest {

    /**
     * Runs before each test, so every screen sees a started server that has been reset.
     */
    @Before
    public void backend() throws Exception {
        BackendServer.start();
        BackendServer.reset();
    }

    /**
     * Each round advances the main looper by 10 ms, checks the condition and then sleeps 10 ms.
     * After 2000 rounds the AssertionError names what was awaited. Because the check comes after
     * the idle, work posted by the previous step runs before it is tested.
     */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Depth-first walk that visits a parent before its children. The root itself is included when
     * it matches, and a view that is not a ViewGroup yields at most itself.
     */
    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    /**
     * Collects the text of every TextView in the tree in depth-first order, including TextView
     * subclasses such as buttons.
     */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        for (TextView t : find(view, TextView.class)) found.add(t.getText().toString());
        return found;
    }

    @Test
    public void theMusicScreenShowsTheServersCategoriesAndTheFirstOnesMusics() throws Exception {
        SelectBackMusicActivity activity = Robolectric.buildActivity(SelectBackMusicActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Done once some RecyclerView uses BackMusicAdapter and holds exactly two items. A list
        // with any other count keeps the wait going until the timeout.
        waitFor("the first category's musics", () -> find(root, RecyclerView.class).stream()
                .anyMatch(r -> r.getAdapter() instanceof BackMusicAdapter && r.getAdapter().getItemCount() == 2));
        // containsAll ignores order and any other text on screen, so only the presence of these
        // three strings is checked.
        assertTrue(texts(root).containsAll(Arrays.asList("轻快", "舒缓", "暂无歌曲")));
    }

    @Test
    public void theMaterialScreenShowsItsTabsAndRefusesTextWithoutALink() throws Exception {
        Intent intent = new Intent().putExtra("videoResource",
                new InnerMaterial("标题", "http://127.0.0.1/v.mp4", "http://127.0.0.1/p.png", Arrays.asList("http://127.0.0.1/p.png")));
        // The activity takes its material from the videoResource extra.
        SoureMaterialActivity activity = Robolectric.buildActivity(SoureMaterialActivity.class, intent).setup().get();
        ActivitySoureMaterialBindingImpl binding = (ActivitySoureMaterialBindingImpl) activity.getBinding();
        // One idle lets posted work run, so the tab titles and the pager adapter exist before they
        // are read.
        ShadowLooper.idleMainLooper();
        // The titles are compared in order, read from the tab container's TextViews.
        assertEquals(Arrays.asList("高清单图", "高清多图", "视频下载", "复制文案"), texts(binding.mboundView5));
        assertEquals(4, binding.mboundView6.getAdapter().getItemCount());

        // Text with no link in it must be refused with this toast. The check is asserted straight
        // after the click, with no waiting.
        binding.mboundView3.setText("没有链接的文字");
        binding.mboundView4.performClick();
        assertEquals("链接异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aParsedLinksPictureAllPicturesAndVideoAreSaved() throws Exception {
        // Granting read access to external storage up front makes the app's permission checks for
        // it pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Signs in with this phone, opens MainActivity and clicks the Tool tab's mboundView2
        // entry. The intent that click starts is used to build GuideLinkActivity.
        GuideLinkActivity guide = Robolectric.buildActivity(GuideLinkActivity.class,
                StartScreensTest.fromToolTab("13800000002", tool -> tool.mboundView2)).setup().get();
        ActivityGuideLinkBindingImpl link = (ActivityGuideLinkBindingImpl) guide.getBinding();
        // The link is wrapped in other words, so the screen has to find it inside the pasted text.
        link.linkText.setText("夏日穿搭 https://v.douyin.example/abc123/ 复制此链接");
        link.copyText.performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
        // still take it.
        waitFor("the parsed link", () -> shadowOf(guide).peekNextStartedActivity() != null);
        SoureMaterialActivity activity = Robolectric.buildActivity(SoureMaterialActivity.class,
                shadowOf(guide).getNextStartedActivity()).setup().get();
        ViewPager2 pages = ((ActivitySoureMaterialBindingImpl) activity.getBinding()).mboundView6;
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        ((FragmentOneimageSourceBinding) page(activity, pages, 0)).textView.performClick();
        // Each save is confirmed by its own toast. waitFor reads only the latest toast, so the
        // three expected texts must differ for each wait to prove its own step.
        waitFor("the picture", () -> "保存在我的图库".equals(ShadowToast.getTextOfLatestToast()));
        // File.length returns 0 for a missing file, so a file that was never saved fails here too.
        assertTrue(new File(downloads, "link1.jpg").length() > 0);

        // Page 1 is the all-pictures page.
        FragmentMoreimageSourceBindingImpl more = (FragmentMoreimageSourceBindingImpl) page(activity, pages, 1);
        // Idling lets the picture list bind its items before the first holder is looked up.
        ShadowLooper.idleMainLooper();
        // findViewHolderForAdapterPosition returns null if item 0 has no holder yet, and the click
        // then throws.
        more.mboundView2.findViewHolderForAdapterPosition(0).itemView.performClick();
        more.textView.performClick();
        waitFor("all pictures", () -> "全部下载完毕".equals(ShadowToast.getTextOfLatestToast()));

        ((FragmentVideodownloadSourceBinding) page(activity, pages, 2)).downloadSizeText.performClick();
        waitFor("the video", () -> "保存到我的视频".equals(ShadowToast.getTextOfLatestToast()));
        // The video is saved as link1.mp4 in the same Downloads folder as the picture.
        assertTrue(new File(downloads, "link1.mp4").length() > 0);
    }

    /** The binding of the material screen's page at position, shown. */
    private static ViewDataBinding page(SoureMaterialActivity activity, ViewPager2 pages, int position) {
        // Passing false switches pages without animation, so the page fragment is created within
        // the idle that follows.
        pages.setCurrentItem(position, false);
        ShadowLooper.idleMainLooper();
        // FragmentStateAdapter tags its fragments with f followed by the item id, which is the
        // position unless getItemId is overridden. requireView throws if that page has no view
        // yet.
        return DataBindingUtil.getBinding(activity.getSupportFragmentManager().findFragmentByTag("f" + position).requireView());
    }
}
