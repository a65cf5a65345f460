package com.bellelin.cut.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import com.bellelin.cut.R;
import com.bellelin.cut.databinding.ActivityVideoGenerationBindingImpl;
import com.bellelin.cut.databinding.FragmentVideoGenerationBindingImpl;
import com.bellelin.cut.ui.fragment.VideoGenerationFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The link tab of the auto-cut setup: a pasted share link is parsed into the video's title. */
@RunWith(RobolectricTestRunner.class)
public class VideoGenerationLinkTest {
    private FragmentVideoGenerationBindingImpl link;

    @Before
    public void openLinkTab() throws Exception {
        BackendServer.start();
        BackendServer.reset();
        VideoGenerationActivity activity = Robolectric.buildActivity(VideoGenerationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        VideoGenerationFragment fragment = (VideoGenerationFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        link = (FragmentVideoGenerationBindingImpl) fragment.getBinding();
    }

    private void parse(String text) throws InterruptedException {
        link.etLinkAddress.setText(text);
        link.llAnalysisLink.performClick();
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null && link.tvAnysResult.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void theSharedLinkInAPastedTextGivesTheVideoTitle() throws Exception {
        parse("夏日穿搭 https://v.douyin.example/abc123/ 复制此链接");

        assertEquals("夏日穿搭分享", link.tvAnysResult.getText().toString());
        assertEquals("夏日穿搭分享", link.et1.getText().toString());
        assertEquals("", link.et2.getText().toString());
    }

    @Test
    public void aLinkTheParserDoesNotKnowLeavesTheTitleAndSaysSo() throws Exception {
        link.et1.setText("我的标题");
        parse("https://v.other.test/xyz/");

        assertEquals("短视频链接解析失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals("我的标题", link.et1.getText().toString());
    }

    @Test
    public void aTextWithoutALinkIsNotSent() throws Exception {
        parse("没有链接的文字");

        assertEquals("链接异常", ShadowToast.getTextOfLatestToast());
    }
}
