/*
 * Exercises VideoGenerationActivity's link tab and its start-cutting button against BackendServer.
 * openLinkTab builds the activity, idles the main looper so the first page's fragment is attached,
 * and keeps that fragment's binding. parse() and startCutting() both click a control and then
 * poll, idling the main looper and sleeping the test thread in turn. The parse and download
 * results arrive from other threads and post back to the main looper, so both are needed. The
 * tests then read the result text, the latest toast, the latest dialog and the started intent.
 */
package com.bellelin.cut.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import backend.BackendServer;

import com.bellelin.cut.R;
import com.bellelin.cut.base.MyVideoInfo;
import com.bellelin.cut.ve.VE;
import com.bellelin.cut.databinding.ActivityVideoGenerationBindingImpl;
import com.bellelin.cut.databinding.FragmentVideoGenerationBindingImpl;
import com.bellelin.cut.ui.fragment.VideoGenerationFragment;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The link tab of the auto-cut setup: a pasted share link is parsed into the video's title. */
@RunWith(RobolectricTestRunner.class)
public class VideoGenerationLinkTest {
    /**
     * The activity and the link tab's binding are rebuilt before every test, so no typed text
     * carries over.
     */
    private VideoGenerationActivity activity;
    private FragmentVideoGenerationBindingImpl link;

    @Before
    public void openLinkTab() throws Exception {
        BackendServer.start();
        BackendServer.reset();
        activity = Robolectric.buildActivity(VideoGenerationActivity.class).setup().get();
        // Idling lets the pager commit its first fragment; without it the lookup below would
        // return null.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up by the tag f0, the first page's; its binding gives direct
        // access to the tab's fields.
        VideoGenerationFragment fragment = (VideoGenerationFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        link = (FragmentVideoGenerationBindingImpl) fragment.getBinding();
    }

    private void parse(String text) throws InterruptedException {
        // Resetting first makes the loop below stop only on a toast from this parse, not on one
        // left from an earlier step.
        ShadowToast.reset();
        link.etLinkAddress.setText(text);
        link.llAnalysisLink.performClick();
        // Stops at the first toast or non-empty result, or after 2000 rounds; with a 10 ms sleep
        // each round that is about 20 s of real time at most.
        for (int i = 0; i < 2000 && ShadowToast.getLatestToast() == null && link.tvAnysResult.getText().length() == 0; i++) {
            // Idling runs what the background work has already posted; the sleep gives that work
            // real time to finish.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void theSharedLinkInAPastedTextGivesTheVideoTitle() throws Exception {
        // The link sits inside other text, so the parser has to find it there.
        parse("夏日穿搭 https://v.douyin.example/abc123/ 复制此链接");

        assertEquals("夏日穿搭分享", link.tvAnysResult.getText().toString());
        assertEquals("夏日穿搭分享", link.et1.getText().toString());
        // After a good parse et2 is expected to be empty.
        assertEquals("", link.et2.getText().toString());
    }

    @Test
    public void aLinkTheParserDoesNotKnowLeavesTheTitleAndSaysSo() throws Exception {
        // A title set before a failed parse must still be there afterwards.
        link.et1.setText("我的标题");
        parse("https://v.other.test/xyz/");

        assertEquals("短视频链接解析失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals("我的标题", link.et1.getText().toString());
    }

    @Test
    public void aTextWithoutALinkIsNotSent() throws Exception {
        // Text without a URL gets its own toast, different from the parse-failure toast above.
        parse("没有链接的文字");

        assertEquals("链接异常", ShadowToast.getTextOfLatestToast());
    }

    /** Starts the cut and runs the main thread (its clock too) until a screen opens or a toast says why not. */
    private Intent startCutting() throws InterruptedException {
        // Reset so the loop stops on this attempt's toast and not on the parse toast.
        ShadowToast.reset();
        ((ActivityVideoGenerationBindingImpl) activity.getBinding()).tvStartCutting.performClick();
        // Unlike parse(), each round also advances the clock by 50 ms, so delayed messages run as
        // well as ready ones; peek leaves the intent in place for the return below.
        for (int i = 0; i < 2000 && shadowOf(activity).peekNextStartedActivity() == null && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // A further 1.1 s of clock lets delayed work after the screen opens or the toast shows
        // finish, such as the dialog closing, before the test checks it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Returns null when no screen opened; getNext removes the intent, so the next call starts
        // with none recorded.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theLinkedVideoIsDownloadedOnceAndCutAndAFailedDownloadClosesTheDialog() throws Exception {
        // A signed-in account is set up before cutting, using StartScreensTest's helper.
        StartScreensTest.signIn("13800000001");
        // The video SDK started as the main screen starts it.
        VE.mainInitVE(RuntimeEnvironment.getApplication());
        parse("夏日穿搭 https://v.douyin.example/abc123/ 复制此链接");
        // The expected download target is link1.mp4 in the public Downloads folder; the cut intent
        // must carry this path.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "link1.mp4");
        // A folder where the download is written makes it fail: the dialog closes and says so.
        File blocked = new File(saved.getPath() + ".part");
        // mkdirs must succeed, or the failing case would not be set up and the first cut would
        // simply succeed.
        assertTrue(blocked.mkdirs());
        // Null here means no screen opened after the failed download.
        assertNull(startCutting());
        assertEquals("遇到了一点问题,稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the folder gone, the same link downloads normally.
        assertTrue(blocked.delete());
        Intent cut = startCutting();
        assertEquals(VideoCuttingResultActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals("保存到我的视频", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        MyVideoInfo info = cut.getParcelableExtra("mVideoInfo");
        // The cut screen gets the saved file's path, not the link.
        assertEquals(saved.getPath(), info.getPath());
        assertTrue(saved.length() > 0);

        // The same link again: the saved video is cut without a second download.
        cut = startCutting();
        assertEquals(VideoCuttingResultActivity.class.getName(), cut.getComponent().getClassName());
        // startCutting reset the toasts, so null means the save toast was not shown again on this
        // run.
        assertNull(ShadowToast.getLatestToast());
    }
}
