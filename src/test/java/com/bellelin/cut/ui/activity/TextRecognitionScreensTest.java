/*
 * Runs the copywriting and image/audio-to-text screens end to end under Robolectric, against the
 * local BackendServer. Each test opens a screen through StartScreensTest.fromToolTab and gives it
 * either pasted text containing a link or a file returned through the screen's picker. It then
 * polls with StartScreensTest.waitFor until the recognised text reaches the bound views. The
 * helpers only feed views or read them back, and every assertion compares exact recognised
 * strings, row counts, visibility or the clipboard.
 */
package com.bellelin.cut.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.alvaza.MediaFiles;
import com.bellelin.cut.databinding.ActivityCopyWritingBindingImpl;
import com.bellelin.cut.databinding.ActivityImageToTextBindingImpl;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * 提取文案 and 音频/图片转文字, opened from the Tool tab: a link or a picked file goes through the upload and the
 * recognition task, and what is recognised is listed and copied.
 */
@RunWith(RobolectricTestRunner.class)
public class TextRecognitionScreensTest {
    /**
     * Each test gets a fresh directory for the media files it downloads or generates, and the
     * directory is deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // The server is started and reset before every test, so each test begins from the same
        // backend data whatever ran before it.
        BackendServer.start();
        BackendServer.reset();
    }

    /** A file the stand-in serves, saved on the phone. */
    private File saved(String path, String name) throws Exception {
        // The copy lands under the temporary root with the caller's name; REPLACE_EXISTING lets a
        // name be reused within one test's folder.
        File file = new File(folder.getRoot(), name);
        // The path is appended straight to baseUrl(), so it must begin with "/";
        // try-with-resources closes the HTTP stream even if the copy throws.
        try (InputStream in = new URL(BackendServer.baseUrl() + path).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** Answers the screen's file picker with the file. */
    private static void pick(Activity activity, File file) {
        // The click that opens the picker must come first: getNextStartedActivityForResult takes
        // that intent off the queue, and if nothing was started it returns null and reading
        // .intent throws.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The result is delivered as RESULT_OK with a file Uri as the data, which is how a real
        // picker answers, so the activity's result handling receives the chosen file.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static String clipboard(Activity activity) {
        // Reads the first item of the primary clip as text; if nothing was copied,
        // getPrimaryClip() is null and the test fails with an exception.
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Searches depth first from view for the first ColorTransitionPagerTitleView whose text equals
     * title exactly, and returns null if none is found.
     */
    private static ColorTransitionPagerTitleView tab(View view, String title) {
        if (view instanceof ColorTransitionPagerTitleView && title.contentEquals(((ColorTransitionPagerTitleView) view).getText())) {
            return (ColorTransitionPagerTitleView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ColorTransitionPagerTitleView found = tab(((ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Counts adapter items rather than laid-out children, so no measure or layout pass is needed;
     * it returns 0 until an adapter is attached.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void aLinksAndALocalVideosSpeechAreListedAndCopied() throws Exception {
        CopyWritingActivity activity = Robolectric.buildActivity(CopyWritingActivity.class,
                StartScreensTest.fromToolTab("13800000001", tool -> tool.mboundView4)).setup().get();
        ActivityCopyWritingBindingImpl binding = (ActivityCopyWritingBindingImpl) activity.getBinding();

        // The link is buried inside other words, so the screen has to find the link within the
        // pasted text before recognising it.
        binding.mboundView5.setText("夏日穿搭 https://v.douyin.example/abc123/ 复制此链接");
        binding.mboundView7.performClick();
        // Once two sentences arrive, the result list must be visible and mboundView8 hidden.
        StartScreensTest.waitFor("the link's sentences", () -> rows(binding.mboundView9) == 2);
        assertEquals(View.VISIBLE, binding.mboundView9.getVisibility());
        assertEquals(View.GONE, binding.mboundView8.getVisibility());
        // The copied text is compared as a single string with no separator between the recognised
        // pieces.
        binding.mboundView10.performClick();
        assertEquals("夏天就要穿得清爽这套搭配很显瘦", clipboard(activity));

        // Switching tabs posts work to the main looper; idling the looper lets that work run
        // before mboundView4's visibility is checked.
        tab(binding.mboundView3, "本地音视频").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, binding.mboundView4.getVisibility());
        binding.mboundView12.performClick();
        // The video is generated into the temporary folder, so no fixture file is needed.
        pick(activity, MediaFiles.mp4(folder.getRoot(), "speech.mp4", 720, 1280, 5000));
        StartScreensTest.waitFor("the video's sentences", () -> rows(binding.mboundView14) == 2);
        binding.mboundView15.performClick();
        assertEquals("这款面霜很滋润上脸不油腻", clipboard(activity));
    }

    @Test
    public void aPicturesAndAnAudiosTextAreShownAndCopied() throws Exception {
        // The same activity class serves both picture and audio; the tool-tab button chosen here
        // (mboundView6, later mboundView5) decides which mode opens.
        ImageToTextActivity image = Robolectric.buildActivity(ImageToTextActivity.class,
                StartScreensTest.fromToolTab("13800000001", tool -> tool.mboundView6)).setup().get();
        ActivityImageToTextBindingImpl picture = (ActivityImageToTextBindingImpl) image.getBinding();
        assertEquals("选择图片", picture.mboundView3.getText().toString());
        picture.mboundView3.performClick();
        pick(image, saved("/files/cover/link1.png", "photo.png"));
        // The counter reads "<length>/5000字": the four characters recognised below give "4/5000字",
        // so the wait ends only after the text has been set.
        StartScreensTest.waitFor("the picture's text", () -> "4/5000字".contentEquals(picture.mboundView6.getText()));
        assertEquals("夏日穿搭", picture.mboundView5.getText().toString());

        ImageToTextActivity audio = Robolectric.buildActivity(ImageToTextActivity.class,
                StartScreensTest.fromToolTab(null, tool -> tool.mboundView5)).setup().get();
        ActivityImageToTextBindingImpl sound = (ActivityImageToTextBindingImpl) audio.getBinding();
        assertEquals("音频转文字", sound.mboundView1.getText().toString());
        sound.mboundView3.performClick();
        pick(audio, saved("/files/audio/music1.wav", "voice.wav"));
        // The wait only requires some text to have arrived, and the exact string is asserted next.
        StartScreensTest.waitFor("the audio's text", () -> sound.mboundView5.getText().length() > 0);
        assertEquals("欢迎来到直播间今天全场包邮", sound.mboundView5.getText().toString());
        sound.mboundView7.performClick();
        assertEquals("欢迎来到直播间今天全场包邮", clipboard(audio));
    }

    @Test
    public void aPictureWithNoKnownTextShowsNone() throws Exception {
        ImageToTextActivity image = Robolectric.buildActivity(ImageToTextActivity.class,
                StartScreensTest.fromToolTab("13800000001", tool -> tool.mboundView6)).setup().get();
        ActivityImageToTextBindingImpl picture = (ActivityImageToTextBindingImpl) image.getBinding();
        // ViewModelProvider scoped to the activity returns the same ImageToTextStates instance the
        // screen itself uses.
        ImageToTextStates states = new ViewModelProvider(image).get(ImageToTextStates.class);
        // The toast count is taken before the pick, so the last assertion proves no toast appeared
        // during recognition.
        int toasts = ShadowToast.shownToastCount();
        picture.mboundView3.performClick();
        pick(image, saved("/files/cover/c1.png", "photo.png"));

        // Picking being enabled again marks the end of recognition; hasPendingBindings() being
        // false means data binding has already pushed that final state into the views.
        StartScreensTest.waitFor("the recognition's end", () -> states.getSelectImageEnabled().get()
                && !picture.hasPendingBindings());
        assertEquals(View.GONE, picture.mboundView4.getVisibility());
        assertEquals("", picture.mboundView5.getText().toString());
        // With no text recognised, the counter shows 0 characters.
        assertEquals("0/5000字", picture.mboundView6.getText().toString());
        assertEquals("a failure was shown", toasts, ShadowToast.shownToastCount());
    }
}
