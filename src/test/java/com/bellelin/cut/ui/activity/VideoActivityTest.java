/*
 * Follows a signed-in user from the Home tab's product list to VideoActivity and checks its 剪辑视频
 * button. The first click must ask for a storage permission that the app's manifest declares.
 * After that permission is granted, a second click downloads the product's video and starts
 * VideoGenerationActivity with the downloaded file as the first scene's media. row locates a
 * product's list row by its visible text so the test can scroll to it and click it.
 */
package com.bellelin.cut.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.bellelin.cut.databinding.ActivityVideoBindingImpl;
import com.bellelin.cut.databinding.FragmentHomeBindingImpl;
import com.bellelin.cut.ui.fragment.HomeFragment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A product's video screen, opened from the Home tab: 剪辑视频 downloads the product's video for the cut. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        BackendServer.reset();
    }

    /** The list row (under a RecyclerView) that shows the text. */
    private static View row(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void editingDownloadsTheProductsVideoAfterTheDeclaredStoragePermission() throws Exception {
        StartScreensTest.signIn("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentHomeBindingImpl home = (FragmentHomeBindingImpl) StartScreensTest.tab(main, HomeFragment.class).getBinding();
        // The first product's row appears once the product list has loaded.
        StartScreensTest.waitFor("the products", () -> row(home.mboundView9, "保湿面霜") != null);
        // The second product (with no example videos) opens the video screen.
        ((RecyclerView) row(home.mboundView9, "保湿面霜").getParent()).scrollToPosition(1);
        StartScreensTest.waitFor("the second product", () -> row(home.mboundView9, "口红套装") != null);
        row(home.mboundView9, "口红套装").performClick();
        // Clicking the row started VideoActivity from the main screen, and that recorded intent
        // builds the activity.
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Three seconds of main-looper time let the screen's delayed work finish before the edit
        // panel's visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ActivityVideoBindingImpl binding = (ActivityVideoBindingImpl) activity.getBinding();
        assertEquals(View.VISIBLE, binding.llVideoEdit.getVisibility());

        // 剪辑视频 first asks for storage, which the app declares.
        binding.mboundView8.performClick();
        // The first permission in the latest request is compared with the permissions declared in
        // the manifest.
        String asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions[0];
        String[] declared = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(asked, Arrays.asList(declared).contains(asked));
        // The permission request is a started activity too: taken here, so only the cut is waited for.
        shadowOf(activity).getNextStartedActivity();

        // With READ_EXTERNAL_STORAGE granted, the second click goes on to download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        binding.mboundView8.performClick();
        StartScreensTest.waitFor("the cut", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent cut = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoGenerationActivity.class.getName(), cut.getComponent().getClassName());
        ArrayList<Scene> scenes = cut.getParcelableArrayListExtra("arrayScene");
        // The download is expected in the public Documents directory as c2.mp4, and that path must
        // be the first scene's first media path.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "c2.mp4");
        assertEquals(saved.getPath(), ((MediaObject) scenes.get(0).getAllMedia().get(0)).getMediaPath());
        // VideoActivity finishes itself after handing over to the cut.
        assertTrue(activity.isFinishing());
    }
}
