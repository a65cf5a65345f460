/*
 * Drives FirstVideoRequester on its own, with no activity, against the local BackendServer. Both
 * requests are fired first, and then each LiveData result is polled until it holds a value. The
 * test passes when both report success, the video URL is an http link and the product page is not
 * empty.
 */
package com.bellelin.cut.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import backend.BackendServer;

import com.bellelin.cut.base.FirstVideoState;
import com.bellelin.cut.base.HomeTaskState;
import com.bellelin.cut.base.PageBean;
import com.bellelin.cut.request.RequestResult;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** What FirstActivity asks the backend for: the intro video and the products it may offer. */
@RunWith(RobolectricTestRunner.class)
public class FirstVideoRequesterTest {

    /**
     * Polls at most 500 times, running the main looper and sleeping 10 ms each round, so after
     * about five seconds it gives up and returns null. A null then fails the test at the first
     * getStatus call.
     */
    private static <T> T await(LiveData<T> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.getValue() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return result.getValue();
    }

    @Test
    public void theIntroVideoAndTheOfferedProductsComeFromTheServer() throws Exception {
        BackendServer.start();
        BackendServer.reset();
        FirstVideoRequester requester = new FirstVideoRequester();

        requester.requestFirstVideo();
        requester.requestCommdities();
        RequestResult<FirstVideoState> video = await(requester.getVideoUrlResult());
        RequestResult<PageBean<ArrayList<HomeTaskState>>> goods = await(requester.getCommiditiesData());

        assertTrue(video.getStatus().getSuccess());
        assertTrue(video.getResult().getUrl().startsWith("http"));
        assertTrue(goods.getStatus().getSuccess());
        assertFalse(goods.getResult().getData().isEmpty());
    }
}
