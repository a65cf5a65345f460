/*
 * Runs the screens' request flows end to end through DataRepository against BackendServer. The
 * flows are: home classifications and their paged commodities, toggling a dubber into and out of
 * the collection, and creating then pushing a dubbing task until it has an audio file. Also: a
 * withdrawal that lowers the balance, user info after phone sign-in, and speech recognition of a
 * video. Each test gets a reset server and a signed-out store from Calls.repository(). Tests that
 * need an account sign in with their own phone number first.
 */
package com.bellelin.cut.request;

import static com.bellelin.cut.request.Calls.call;
import static com.bellelin.cut.request.Calls.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;
import com.bellelin.cut.base.AccountOverall;
import com.bellelin.cut.base.ChangeTextState;
import com.bellelin.cut.base.DubbingState;
import com.bellelin.cut.base.Marker;
import com.bellelin.cut.base.ClassState;
import com.bellelin.cut.base.ConfigDubbingTaskId;
import com.bellelin.cut.base.DubberListState;
import com.bellelin.cut.base.DubberSystemCollection;
import com.bellelin.cut.base.HomeTaskState;
import com.bellelin.cut.base.PageBean;
import com.bellelin.cut.base.QueryPhshVoiceDataState;
import com.bellelin.cut.base.UserInfoState;
import com.bellelin.cut.base.WxMoneySelectState;
import com.bellelin.cut.base.WxSubmitMoneyState;
import com.bellelin.cut.base.WxSubmitRecordState;
import com.bellelin.cut.ui.activity.VoiceTaskData;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The calls the screens make, through DataRepository against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DataRepositoryJobsTest {
    private DataRepository repo;

    @Before
    public void setUp() throws Exception {
        repo = Calls.repository();
    }

    @Test
    public void homeCommoditiesArePagedPerClassification() throws Exception {
        RequestResult<ArrayList<ClassState>> classes = call((cb, c) -> repo.requestHomeClassifications(cb, c));
        // Classifications come back in a fixed order, and the first two serve as two separate
        // categories.
        int beauty = classes.getResult().get(0).getId();
        int food = classes.getResult().get(1).getId();

        // The classification id and a page number that starts at 1; the third argument stays 0
        // throughout.
        RequestResult<PageBean<ArrayList<HomeTaskState>>> first = call((cb, c) -> repo.requestHomeCommoditiles(beauty, 1, 0, cb, c));
        RequestResult<PageBean<ArrayList<HomeTaskState>>> second = call((cb, c) -> repo.requestHomeCommoditiles(beauty, 2, 0, cb, c));
        RequestResult<PageBean<ArrayList<HomeTaskState>>> foods = call((cb, c) -> repo.requestHomeCommoditiles(food, 1, 0, cb, c));

        assertTrue(first.getStatus().getSuccess());
        // Eleven items at ten per page make two pages: page 1 holds 10 and page 2 the remaining 1.
        assertEquals(11, first.getResult().getDataCount());
        assertEquals(2, first.getResult().getPageCount());
        assertEquals(10, first.getResult().getData().size());
        assertEquals(1, second.getResult().getData().size());
        assertEquals("保湿面霜", first.getResult().getData().get(0).getTitle());
        assertEquals("身体乳", second.getResult().getData().get(0).getTitle());
        // The second classification's ten items fit on a single page.
        assertEquals(10, foods.getResult().getDataCount());
        assertEquals("坚果礼包", foods.getResult().getData().get(0).getTitle());
    }

    @Test
    public void aCollectedDubberStaysInTheCollectionUntilToggledOff() throws Exception {
        signIn(repo, "13900000011");
        RequestResult<PageBean<ArrayList<DubberListState>>> women = call((cb, c) -> repo.requestDubberList(2, 1, 0, cb, c));
        DubberListState first = women.getResult().getData().get(0);
        assertEquals(3, women.getResult().getDataCount());
        // The dubber starts uncollected, so the first toggle must turn collection on.
        assertFalse(first.isCollection());

        // The same call toggles: it turns collection on here and off when called again below.
        RequestResult<DubberSystemCollection> on = call((cb, c) -> repo.requestChangeDubberCollection(first.getId(), cb, c));
        RequestResult<PageBean<ArrayList<DubberListState>>> collected = call((cb, c) -> repo.requestDubberCollectionList(1, cb, c));
        RequestResult<PageBean<ArrayList<DubberListState>>> listed = call((cb, c) -> repo.requestDubberList(2, 1, 0, cb, c));
        assertTrue(on.getResult().isCollect());
        assertEquals(1, collected.getResult().getData().size());
        assertEquals(first.getNickname(), collected.getResult().getData().get(0).getNickname());
        // The general list carries the collection flag too, not only the collection list.
        assertTrue(listed.getResult().getData().get(0).isCollection());

        RequestResult<DubberSystemCollection> off = call((cb, c) -> repo.requestChangeDubberCollection(first.getId(), cb, c));
        assertFalse(off.getResult().isCollect());
        RequestResult<PageBean<ArrayList<DubberListState>>> emptied = call((cb, c) -> repo.requestDubberCollectionList(1, cb, c));
        // Once toggled off, the collection page comes back empty rather than as a failure.
        assertTrue(emptied.getResult().getData().isEmpty());
    }

    @Test
    public void aDubbingTaskGoesFromCreatedThroughPushToAnAudioFile() throws Exception {
        signIn(repo, "13900000012");
        VoiceTaskData task = new VoiceTaskData(4, -1, 50, "宝宝们看这里，今天上新。", 0, 50, 0, -1, 1);

        RequestResult<ConfigDubbingTaskId> created = call((cb, c) -> repo.requestCreateDubberTask(task, cb, c));
        String taskId = created.getResult().getTaskId();
        // Before the push the task has no rendered audio, which shows as a null wav task id.
        RequestResult<QueryPhshVoiceDataState> before = call((cb, c) -> repo.requestQueryDubberTask(taskId, cb, c));
        RequestResult<ConfigDubbingTaskId> pushed = call((cb, c) -> repo.requestPushDubberTask(taskId, cb, "PRE", c));
        RequestResult<QueryPhshVoiceDataState> after = call((cb, c) -> repo.requestQueryDubberTask(taskId, cb, c));

        assertTrue(created.getStatus().getSuccess());
        assertNull(before.getResult().getWavTask().getId());
        // The push answers with the same task id it was given.
        assertEquals(taskId, pushed.getResult().getTaskId());
        assertNotNull(after.getResult().getWavTask().getId());
        // Twelve bytes cover the WAV header's start: chunk id "RIFF" at bytes 0 to 3, the size at
        // 4 to 7, and the format "WAVE" at 8 to 11.
        byte[] head = new byte[12];
        try (InputStream in = new URL(after.getResult().getWavTask().getUrl()).openStream()) {
            // readNBytes returns fewer than 12 only if the stream ends early, so a truncated file
            // fails here.
            assertEquals(12, in.readNBytes(head, 0, 12));
        }
        assertEquals("RIFF", new String(head, 0, 4));
        assertEquals("WAVE", new String(head, 8, 4));
    }

    @Test
    public void aWithdrawalLowersTheBalanceAndAppearsFirstInTheRecords() throws Exception {
        signIn(repo, "13800000001");
        RequestResult<AccountOverall> before = call((cb, c) -> repo.requestOverview(cb, c));
        RequestResult<ArrayList<WxMoneySelectState>> options = call((cb, c) -> repo.requestWxMoneySelectMoney(cb, c));
        // The second option is taken; its amount is what the balance must drop by.
        WxMoneySelectState fifty = options.getResult().get(1);

        RequestResult<WxSubmitMoneyState> submitted = call((cb, c) -> repo.requestSubmitWxMoney(fifty.getId(), cb, c));
        RequestResult<PageBean<ArrayList<WxSubmitRecordState>>> records = call((cb, c) -> repo.requestWxRecord(cb, c));
        RequestResult<AccountOverall> after = call((cb, c) -> repo.requestOverview(cb, c));

        assertTrue(submitted.getStatus().getSuccess());
        List<WxSubmitRecordState> list = records.getResult().getData();
        // Two records are listed, and the one just submitted comes first, pending review.
        assertEquals(2, list.size());
        assertEquals(fifty.getAmount(), list.get(0).getAmount());
        assertEquals("审核状态:待审核", list.get(0).getProgressState());
        // The balance must fall by exactly the option's amount; for example, 100 before with an
        // option of 30 must leave 70.
        assertEquals(before.getResult().getOverview().getCanWithdrawAmount() - fifty.getAmount(),
                after.getResult().getOverview().getCanWithdrawAmount());
    }

    @Test
    public void userInfoAfterPhoneLoginIsTheSignedInUser() throws Exception {
        UserInfoState signedIn = signIn(repo, "13800000002");

        RequestResult<UserInfoState> info = call((cb, c) -> repo.requestUserInfo(cb, c));

        assertTrue(info.getStatus().getSuccess());
        assertEquals(1002, info.getResult().getUserId());
        // The info request returns the same user id the login did, so it was made as the signed-in
        // user.
        assertEquals(signedIn.getUserId(), info.getResult().getUserId());
        assertEquals("13800000002", info.getResult().getPhoneNum());
        assertEquals("小剪", info.getResult().getNickName());
    }

    @Test
    public void aVideosSpeechComesBackAsTimedSentences() throws Exception {
        signIn(repo, "13900000013");
        String video = BackendServer.baseUrl() + "/files/video/gv1.mp4";

        // The three calls chain: the config call yields a task id, the state for that id yields a
        // text address, and parsing that address yields the speech.
        RequestResult<ConfigDubbingTaskId> task = call((cb, c) -> repo.requestConfigDubbingChange(cb, "video", video, "video", c));
        RequestResult<DubbingState> state = call((cb, c) -> repo.requestDubbingState(cb, task.getResult().getTaskId(), c));
        RequestResult<Marker> text = call((cb, c) -> repo.requestAnalysisJson(cb, state.getResult().getTextAddress(), "video", c));

        assertTrue(text.getStatus().getSuccess());
        // With the "video" type, the parsed result is a ChangeTextState; the cast fails for any
        // other Marker.
        ChangeTextState speech = (ChangeTextState) text.getResult();
        assertEquals(2, speech.getFlash_result().getSentences().size());
        assertEquals("这款面霜很滋润", speech.getFlash_result().getSentences().get(0).getText());
        // Each sentence carries its own timing; the first one ends at 1750.
        assertEquals(1750, speech.getFlash_result().getSentences().get(0).getEnd_time());
    }
}
