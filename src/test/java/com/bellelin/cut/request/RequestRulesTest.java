/*
 * Checks the rules the request layer's answers follow against BackendServer. A failure envelope
 * arrives with its message and no data, and the link parser succeeds only on its own code. An
 * unreachable server becomes a failure instead of an exception, and paging past the end returns an
 * empty page. Generation counts refuse to go below zero, user calls need a sign-in, and a silent
 * video fails with its message. Every outcome reaches the test only through the callback that
 * Calls.call captures.
 */
package com.bellelin.cut.request;

import static com.bellelin.cut.request.Calls.call;
import static com.bellelin.cut.request.Calls.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;
import com.bellelin.cut.base.ConfigDubbingTaskId;
import com.bellelin.cut.base.DubbingState;
import com.bellelin.cut.base.GenerationCount;
import com.bellelin.cut.base.Marker;
import com.bellelin.cut.base.HelpInfo;
import com.bellelin.cut.base.HomeTaskState;
import com.bellelin.cut.base.InnerMaterial;
import com.bellelin.cut.base.PageBean;
import com.bellelin.cut.base.QueryPhshVoiceDataState;
import com.bellelin.cut.base.UserInfoState;
import com.bellelin.cut.ui.activity.VoiceTaskData;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the request layer's answers rest on: envelopes, failures, paging, counts. */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {
    private DataRepository repo;

    @Before
    public void setUp() throws Exception {
        repo = Calls.repository();
    }

    @Test
    public void aNonSuccessEnvelopeReachesTheCallbackAsAFailureWithItsMessage() throws Exception {
        call((cb, c) -> repo.loginWithGetVerify("13900000021", "com.bellelin.cut", cb, c));
        // Picks a code that always differs from the one sent: 111111 if the real code is 000000,
        // otherwise 000000.
        String wrong = "000000".equals(BackendServer.smsCode("13900000021")) ? "111111" : "000000";

        RequestResult<UserInfoState> login = call((cb, c) -> repo.loginBindPhone("13900000021", wrong, cb, c));

        assertFalse(login.getStatus().getSuccess());
        assertEquals("验证码错误", login.getStatus().getContent());
        // A failure carries its message in the status and no payload.
        assertNull(login.getData());
    }

    @Test
    public void theLinkParserSucceedsOnlyOnItsOwnSuccessCodeZero() throws Exception {
        // The link is surrounded by other text, and the parser still picks it out.
        RequestResult<InnerMaterial> known = call((cb, c) -> repo.requestVideoAnalysis("看看这个 https://v.douyin.example/abc123/ 复制打开", cb, c));
        RequestResult<InnerMaterial> unknown = call((cb, c) -> repo.requestVideoAnalysis("https://v.douyin.example/zzz/", cb, c));

        assertTrue(known.getStatus().getSuccess());
        assertEquals("夏日穿搭分享", known.getResult().getTitle());
        // The parsed video address points back at BackendServer.
        assertTrue(known.getResult().getVideoUrl().startsWith(BackendServer.baseUrl()));
        // A link the parser does not know fails with the server's message instead of returning an
        // empty result.
        assertFalse(unknown.getStatus().getSuccess());
        assertEquals("链接解析失败", unknown.getStatus().getContent());
    }

    @Test
    public void anUnreachableServerReachesTheCallbackAsAFailure() throws Exception {
        // With the server stopped, the request's connection cannot be made.
        BackendServer.stop();
        RequestResult<HelpInfo> help;
        try {
            help = call((cb, c) -> repo.requestHelpInfo(cb, c));
        } finally {
            BackendServer.start();
        }

        assertFalse(help.getStatus().getSuccess());
        // Some non-empty message always comes through, whatever the connection error said.
        assertFalse(help.getStatus().getContent().isEmpty());
        assertNull(help.getData());
    }

    @Test
    public void pagingStopsAtTheLastPage() throws Exception {
        RequestResult<PageBean<ArrayList<HomeTaskState>>> last = call((cb, c) -> repo.requestHomeCommoditiles(0, 3, 0, cb, c));
        // Page 4 is one past the last of three pages: still a success, with an empty list.
        RequestResult<PageBean<ArrayList<HomeTaskState>>> past = call((cb, c) -> repo.requestHomeCommoditiles(0, 4, 0, cb, c));

        assertEquals(3, last.getResult().getPageCount());
        assertEquals(1, last.getResult().getData().size());
        assertTrue(past.getStatus().getSuccess());
        assertTrue(past.getResult().getData().isEmpty());
    }

    @Test
    public void generationsCountDownAsUsedAndCannotGoBelowZero() throws Exception {
        signIn(repo, "13800000001");
        RequestResult<GenerationCount> start = call((cb, c) -> repo.requestGenerationCount(cb, c));
        // Using 2 of the 3 leaves 1; a second use of 2 would drop the count to -1, so it is
        // refused and the count stays 1.
        RequestResult<GenerationCount> used = call((cb, c) -> repo.updateGenerationCount(2, cb, c));
        RequestResult<GenerationCount> tooMany = call((cb, c) -> repo.updateGenerationCount(2, cb, c));
        RequestResult<GenerationCount> left = call((cb, c) -> repo.requestGenerationCount(cb, c));

        assertEquals(3, start.getResult().getTimes());
        assertEquals(1, used.getResult().getTimes());
        assertFalse(tooMany.getStatus().getSuccess());
        assertEquals(1, left.getResult().getTimes());
    }

    @Test
    public void signedOutRequestsForTheUserAreRefused() throws Exception {
        // No sign-in here, and Calls.repository() cleared the stored user, so this call goes out
        // signed out.
        RequestResult<UserInfoState> info = call((cb, c) -> repo.requestUserInfo(cb, c));

        assertFalse(info.getStatus().getSuccess());
        assertEquals("未登录", info.getStatus().getContent());
    }

    @Test
    public void aVideoWithoutSpeechIsAFailureSayingNoVoiceWasFound() throws Exception {
        signIn(repo, "13900000022");
        String video = BackendServer.baseUrl() + "/files/video/silent.mp4";

        RequestResult<ConfigDubbingTaskId> task = call((cb, c) -> repo.requestConfigDubbingChange(cb, "video", video, "video", c));
        RequestResult<DubbingState> state = call((cb, c) -> repo.requestDubbingState(cb, task.getResult().getTaskId(), c));
        // The same three-step chain a speaking video takes; only the final parse fails.
        RequestResult<Marker> text = call((cb, c) -> repo.requestAnalysisJson(cb, state.getResult().getTextAddress(), "video", c));

        assertFalse(text.getStatus().getSuccess());
        assertEquals("未检测到人声", text.getStatus().getContent());
    }

    @Test
    public void aConfiguredDubbingTaskGoesOutAsFormFieldsAndIsCreatedToo() throws Exception {
        signIn(repo, "13900000023");
        // The same VoiceTaskData wrapped in ConfigDubberTaskData, the other argument type
        // requestCreateDubberTask takes.
        ConfigDubberTaskData configured = new ConfigDubberTaskData(new VoiceTaskData(2, 3, 40, "快来看看吧", 10, 60, 5, -1, -1));

        RequestResult<ConfigDubbingTaskId> created = call((cb, c) -> repo.requestCreateDubberTask(configured, cb, c));
        RequestResult<QueryPhshVoiceDataState> query = call((cb, c) -> repo.requestQueryDubberTask(created.getResult().getTaskId(), cb, c));

        assertTrue(created.getStatus().getSuccess());
        // A freshly created, unpushed task queries back with status 0.
        assertEquals(0, query.getResult().getStatus());
    }
}
