/*
 * Robolectric tests that drive the dubbing screens against BackendServer, from the dubber list and
 * its details through the set-up screen to the finished dubbing's formats. Each test signs in with
 * its own phone number and then builds the activity it checks, so the stored user is in place
 * before the screen starts. Direct requests go through DataRepository by way of call, which runs
 * one suspending repository method to completion and hands back the result its callback received.
 * Screen state is read from the activities' binding fields, and await spins the main looper until
 * an answer from the server's threads has landed.
 */
package com.bellelin.cut.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.bellelin.cut.R;
import com.bellelin.cut.app.AppViewModel;
import com.bellelin.cut.app.ApplicationInstance;
import com.bellelin.cut.base.ConfigDubbingTaskId;
import com.bellelin.cut.base.DubberListState;
import com.bellelin.cut.base.DubberSystemCollection;
import com.bellelin.cut.base.FormatTask;
import com.bellelin.cut.base.PageBean;
import com.bellelin.cut.base.QueryPhshVoiceDataState;
import com.bellelin.cut.base.UserInfoState;
import com.bellelin.cut.databinding.ActivityDubberBindingImpl;
import com.bellelin.cut.databinding.ActivityDubberConfigBindingImpl;
import com.bellelin.cut.databinding.ActivityDubberDetailsBindingImpl;
import com.bellelin.cut.databinding.ActivityDubberTaskSuccessBindingImpl;
import com.bellelin.cut.databinding.DialogVoiceSettingBindingImpl;
import com.bellelin.cut.databinding.ItemDubberBindingImpl;
import com.bellelin.cut.databinding.ItemDubbingDubberListBindingImpl;
import com.bellelin.cut.dialog.DubbingVoiceSettingDialog;
import com.bellelin.cut.dialog.VipDialog;
import com.bellelin.cut.request.DataRepository;
import com.bellelin.cut.request.RequestResult;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The dubbing screens against the backend stand-in: choosing a dubber from the list, its details,
 * setting up and running a dubbing, and the finished dubbing's formats.
 */
@RunWith(RobolectricTestRunner.class)
public class DubbingScreensTest {

    /**
     * The shared repository, fetched in setUp only after MMKV has been initialized and the
     * app-scope view models cleared.
     */
    private DataRepository repo;

    @Before
    public void setUp() throws Exception {
        // Called before every test; reset follows start so every test begins from the server's
        // reset state, whatever an earlier test did.
        BackendServer.start();
        BackendServer.reset();
        // MMKV has to be initialized before signIn calls MMKV.defaultMMKV, and before any screen
        // the tests build.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // The app-scope view models live as long as the process; each test starts with new ones.
        ApplicationInstance.INSTANCE.getViewModelStore().clear();
        repo = DataRepository.getInstance();
    }

    // ----- helpers -----

    private interface Request<T> {
        /**
         * The form a Kotlin suspend function takes when called from Java: the result callback plus
         * a trailing Continuation, returning Object (the value or the suspension marker).
         */
        Object send(RequestResult.ResultCallback<T> callback, kotlin.coroutines.Continuation<? super kotlin.Unit> c);
    }

    /**
     * The unchecked cast is needed because the callback's result parameter reaches the lambda
     * without its type argument.
     */
    @SuppressWarnings("unchecked")
    private static <T> RequestResult<T> call(Request<T> request) throws InterruptedException {
        // Holds whatever the callback delivered; if the callback never runs, call returns null and
        // the caller's getResult fails.
        AtomicReference<RequestResult<T>> got = new AtomicReference<>();
        // runBlocking blocks the test thread until the request's coroutine completes, so the
        // callback has already run when got is read.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> request.send(result -> got.set((RequestResult<T>) result), c));
        return got.get();
    }

    /** Phone sign-in as the login screen does it; vip makes the stored user a VIP (the test's own call). */
    private UserInfoState signIn(String phone, boolean vip) throws InterruptedException {
        // The login screen's order: ask for a verification code first, then bind the phone with
        // the code BackendServer issued for that number.
        call((cb, c) -> repo.loginWithGetVerify(phone, "com.bellelin.cut", cb, c));
        RequestResult<UserInfoState> login = call((cb, c) -> repo.loginBindPhone(phone, BackendServer.smsCode(phone), cb, c));
        // Throws if the login failed, because getResult is then expected to be null.
        UserInfoState user = login.getResult();
        // The VIP grade is set only on the local copy stored below; the server's record of the
        // user is left as it was.
        if (vip) {
            user.setVipGrade(1);
        }
        // Stored under the key "userInfoBean", so this must run before any activity is built.
        MMKV.defaultMMKV().encode("userInfoBean", user);
        return user;
    }

    /** Runs the main thread until the condition holds (answers come from the server's threads). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 2000 rounds of a looper idle plus a 10 ms sleep, roughly 20 s of waiting before
        // the timeout.
        for (int i = 0; i < 2000; i++) {
            // Idling first delivers any result the server's threads posted, so the condition sees
            // it on the same round.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Idling first lets pending adapter updates and layout run, so a row that was just bound has a
     * view holder.
     */
    private static View row(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is not laid out", holder);
        return holder.itemView;
    }

    /**
     * Robolectric removes the intent it returns, so a second call gives the next started activity
     * or null.
     */
    private static Intent nextStarted(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private DubberListState firstWomanDubber() throws InterruptedException {
        // Takes the first page of the list selected by these arguments; element 0 of its data is
        // used, so an empty page throws.
        RequestResult<PageBean<ArrayList<DubberListState>>> women = call((cb, c) -> repo.requestDubberList(2, 1, 0, cb, c));
        return women.getResult().getData().get(0);
    }

    // ----- the dubber list -----

    @Test
    public void theListShowsTheFirstClassificationsDubbersAndATabSwitchesTheClassification() throws Exception {
        // A distinct phone number per test keeps each test's user, and so its collections,
        // separate on the server.
        signIn("13900000031", false);
        DubberActivity activity = Robolectric.buildActivity(DubberActivity.class).setup().get();
        ActivityDubberBindingImpl binding = (ActivityDubberBindingImpl) activity.getBinding();
        RecyclerView tabs = binding.mboundView2;
        RecyclerView dubbers = binding.mboundView4;

        // The list loads after setup, so the test waits for the adapter to exist and reach three
        // rows.
        await(() -> dubbers.getAdapter() != null && dubbers.getAdapter().getItemCount() == 3);
        assertEquals(3, tabs.getAdapter().getItemCount());
        assertEquals("浑厚男声", ((ItemDubbingDubberListBindingImpl) androidx.databinding.DataBindingUtil
                .getBinding(row(dubbers, 0))).mboundView2.getText().toString());

        // Clicking the second tab reloads the list for that classification; the first row's
        // nickname changing shows the new answer arrived.
        row(tabs, 1).performClick();
        await(() -> "甜美女声".equals(firstNickname(dubbers)));
        assertEquals(3, dubbers.getAdapter().getItemCount());
        // Selection follows the click: only the clicked tab is marked selected.
        assertTrue(tab(tabs, 1).isSelected());
        assertFalse(tab(tabs, 0).isSelected());
    }

    @Test
    public void theCollectionTabListsOnlyTheCollectedDubbers() throws Exception {
        signIn("13900000038", false);
        // The collection is made straight through the repository before the screen opens, so the
        // collection tab has exactly one entry to show.
        DubberListState dubber = firstWomanDubber();
        RequestResult<DubberSystemCollection> collected = call((cb, c) -> repo.requestChangeDubberCollection(dubber.getId(), cb, c));
        assertTrue(collected.getResult().isCollect());
        DubberActivity activity = Robolectric.buildActivity(DubberActivity.class).setup().get();
        ActivityDubberBindingImpl binding = (ActivityDubberBindingImpl) activity.getBinding();
        RecyclerView tabs = binding.mboundView2;
        RecyclerView dubbers = binding.mboundView4;
        await(() -> dubbers.getAdapter() != null && dubbers.getAdapter().getItemCount() == 3);

        assertEquals("我的收藏", ((android.widget.TextView) tab(tabs, 2)).getText().toString());
        row(tabs, 2).performClick();
        // Switching to the collection tab replaces the three rows with the single collected
        // dubber.
        await(() -> dubbers.getAdapter().getItemCount() == 1);
        assertEquals(dubber.getNickname(), firstNickname(dubbers));
    }

    private static View tab(RecyclerView tabs, int position) {
        // The tab's own view inside the row binding, which is the view carrying the selected
        // state.
        return ((ItemDubberBindingImpl) androidx.databinding.DataBindingUtil.getBinding(row(tabs, position))).mboundView1;
    }

    private static String firstNickname(RecyclerView dubbers) {
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = dubbers.findViewHolderForAdapterPosition(0);
        // Returns null instead of failing while the first row isn't laid out, so it can serve as
        // an await condition.
        return holder == null ? null
                : ((ItemDubbingDubberListBindingImpl) androidx.databinding.DataBindingUtil.getBinding(holder.itemView))
                        .mboundView2.getText().toString();
    }

    @Test
    public void playingASampleMarksOnlyThatDubberAndGoDubbingHandsTheDubberToTheSetUp() throws Exception {
        signIn("13900000032", false);
        DubberActivity activity = Robolectric.buildActivity(DubberActivity.class).setup().get();
        ActivityDubberBindingImpl binding = (ActivityDubberBindingImpl) activity.getBinding();
        RecyclerView dubbers = binding.mboundView4;
        await(() -> dubbers.getAdapter() != null && dubbers.getAdapter().getItemCount() == 3);
        DubberRequest request = binding.mDubberRequest;
        // ShadowMediaPlayer fails on a data source it has no info for, so row 1's sample is
        // registered with a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(request.getSubmit().get().get(1).getDemoAudio()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));

        // Playing row 1's sample must leave row 0's player unselected; only the playing row shows
        // as selected.
        row(dubbers, 1).findViewById(R.id.dub_item_player).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(row(dubbers, 0).findViewById(R.id.dub_item_player).isSelected());
        assertTrue(row(dubbers, 1).findViewById(R.id.dub_item_player).isSelected());

        // The config button of row 2 both starts the set-up screen and stores that dubber in the
        // app-scope view model.
        row(dubbers, 2).findViewById(R.id.dub_item_config).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = nextStarted(activity);
        assertEquals(DubberConfigActivity.class.getName(), started.getComponent().getClassName());
        // The set-up screen reads its dubber from this app-scope model, which setUp clears before
        // every test.
        AppViewModel app = activity.getApplicatiionScopeViewModel(AppViewModel.class);
        assertEquals(request.getSubmit().get().get(2).getId(), app.getDubberInfomation().getValue().getId());
    }

    // ----- the details -----

    @Test
    public void theDetailsShowTheDubbersSamplesAndTheStarCollectsIt() throws Exception {
        signIn("13900000033", false);
        DubberListState dubber = firstWomanDubber();
        // The details screen takes its dubber from the "dubberDetailsData" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DubberDetailsActivity.class)
                .putExtra("dubberDetailsData", dubber);
        DubberDetailsActivity activity = Robolectric.buildActivity(DubberDetailsActivity.class, intent).setup().get();
        ActivityDubberDetailsBindingImpl binding = (ActivityDubberDetailsBindingImpl) activity.getBinding();

        // The answer's two lists are shown by separate main-thread messages.
        await(() -> binding.mboundView8.getAdapter().getItemCount() == 3 && binding.mboundView9.getAdapter().getItemCount() == 1);
        // The nickname comes straight from the extra, not from the server's answer.
        assertEquals(dubber.getNickname(), binding.nicknameText.getText().toString());

        // The star sends the collect request; the bound collection state turning true means the
        // answer has been applied.
        binding.mCollectionImage.performClick();
        await(() -> Boolean.TRUE.equals(binding.mStates.getCollection().get()));
        // The server's collection list confirms the change was stored, not just shown.
        RequestResult<PageBean<ArrayList<DubberListState>>> collected = call((cb, c) -> repo.requestDubberCollectionList(1, cb, c));
        assertEquals(dubber.getId(), collected.getResult().getData().get(0).getId());

        // This button starts the set-up screen and finishes the details screen, so no details
        // screen stays under it.
        binding.mboundView10.performClick();
        assertEquals(DubberConfigActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    // ----- the set-up -----

    @Test
    public void runningTheDubbingCreatesPushesAndWaitsForItThenOpensTheResult() throws Exception {
        signIn("13900000034", false);
        DubberListState dubber = firstWomanDubber();
        DubberConfigActivity activity = Robolectric.buildActivity(DubberConfigActivity.class).setup().get();
        // The dubber is set after setup, the way the list screen leaves it in the app-scope model;
        // the idle below lets the screen's observers update the bound views.
        activity.getApplicatiionScopeViewModel(AppViewModel.class).getDubberInfomation().setValue(dubber);
        ActivityDubberConfigBindingImpl binding = (ActivityDubberConfigBindingImpl) activity.getBinding();
        ShadowLooper.idleMainLooper();
        assertEquals(dubber.getDemoText(), binding.mboundView8.getText().toString());
        // The counter shows the text's length out of 5000, e.g. a 12-character sample reads
        // "12/5000字".
        assertEquals(dubber.getDemoText().length() + "/5000字", binding.mboundView9.getText().toString());
        assertEquals("3种情绪", binding.mboundView4.getText().toString());

        // Submitting creates the task, pushes it and waits for it; the set-up screen finishes only
        // once the finished task is in hand.
        binding.mboundView14.performClick();
        await(activity::isFinishing);
        Intent started = nextStarted(activity);
        assertEquals(DubberTaskSuccessActivity.class.getName(), started.getComponent().getClassName());
        // The result screen receives the finished task under the "mp3" extra, with status 2 and an
        // mp3 link.
        QueryPhshVoiceDataState done = started.getParcelableExtra("mp3");
        assertEquals(2, done.getStatus());
        assertNotNull(done.getMp3Task().getUrl());
    }

    @Test
    public void aClearedTextIsRefusedWithTheServersMessageAndTheSetUpStays() throws Exception {
        signIn("13900000039", false);
        DubberListState dubber = firstWomanDubber();
        DubberConfigActivity activity = Robolectric.buildActivity(DubberConfigActivity.class).setup().get();
        activity.getApplicatiionScopeViewModel(AppViewModel.class).getDubberInfomation().setValue(dubber);
        ActivityDubberConfigBindingImpl binding = (ActivityDubberConfigBindingImpl) activity.getBinding();
        ShadowLooper.idleMainLooper();

        // This button clears the text; the bound bean's text is emptied too, so the empty text is
        // what gets submitted.
        binding.mboundView10.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", binding.mboundView8.getText().toString());
        assertEquals("0/5000字", binding.mboundView9.getText().toString());
        assertEquals("", binding.mStates.getBean().get().getDemoText());

        // The server refuses the empty text and its message is shown as a toast.
        binding.mboundView14.performClick();
        await(() -> "配音文案不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // Nothing was started, and the set-up screen is not finishing.
        assertNull(nextStarted(activity));
    }

    @Test
    public void theVoiceSettingsDialogChangesTheSettingsTheDubbingUses() throws Exception {
        signIn("13900000035", false);
        DubberConfigActivity activity = Robolectric.buildActivity(DubberConfigActivity.class).setup().get();
        ActivityDubberConfigBindingImpl binding = (ActivityDubberConfigBindingImpl) activity.getBinding();

        // Opens the voice-settings dialog as a fragment; the idle commits the transaction so the
        // fragment can be found.
        binding.mboundView13.performClick();
        ShadowLooper.idleMainLooper();
        DubbingVoiceSettingDialog dialog = (DubbingVoiceSettingDialog) activity.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof DubbingVoiceSettingDialog).findFirst().get();
        DialogVoiceSettingBindingImpl dialogBinding = (DialogVoiceSettingBindingImpl) dialog.getBinding();
        // Pushes the dialog's bindings into its views before their values are read.
        dialogBinding.executePendingBindings();
        // Both sliders start in the middle at 50.
        assertEquals(50, dialogBinding.mboundView5.getProgress());
        assertEquals(50, dialogBinding.mboundView11.getProgress());

        // Two steps right on the volume slider and one left on the speed slider, as a user would.
        int step = dialogBinding.mboundView5.getKeyProgressIncrement();
        dialogBinding.mboundView5.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        dialogBinding.mboundView5.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        dialogBinding.mboundView11.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        dialogBinding.executePendingBindings();
        // The volume label shows the slider's value; the speed label shows it less 50, so with a
        // step of 5 they read 60 and -5.
        assertEquals(String.valueOf(50 + 2 * step), dialogBinding.mboundView6.getText().toString());
        assertEquals(String.valueOf(-step), dialogBinding.mboundView12.getText().toString());

        // Confirm copies the dialog's values into the set-up screen's settings bean; the two
        // sliders left alone keep 50 and 0.
        dialogBinding.confirmButton.performClick();
        DubberConfigActivity.VoiceSettingBean settings = binding.mStates.getConfigVoiceBean().get();
        assertEquals(50 + 2 * step, settings.getYinliang());
        assertEquals(-step, settings.getYusu());
        assertEquals(50, settings.getYinyue());
        assertEquals(0, settings.getYudiao());
    }

    // ----- the result -----

    private QueryPhshVoiceDataState finishedDubbing() throws InterruptedException {
        DubberListState dubber = firstWomanDubber();
        // A task for the first dubber's sample text; the remaining arguments are the fixed values
        // these tests use.
        VoiceTaskData task = new VoiceTaskData(dubber.getId(), -1, 50, dubber.getDemoText(), 0, 50, 0, -1, -1);
        RequestResult<ConfigDubbingTaskId> created = call((cb, c) -> repo.requestCreateDubberTask(task, cb, c));
        String taskId = created.getResult().getTaskId();
        // Pushing with "PRE" must succeed before the task is queried, since the query reads the
        // finished task by the id create returned.
        RequestResult<ConfigDubbingTaskId> pushed = call((cb, c) -> repo.requestPushDubberTask(taskId, cb, "PRE", c));
        assertTrue(pushed.getStatus().getSuccess());
        RequestResult<QueryPhshVoiceDataState> done = call((cb, c) -> repo.requestQueryDubberTask(taskId, cb, c));
        return done.getResult();
    }

    private DubberTaskSuccessActivity openResult(QueryPhshVoiceDataState done) {
        // The same "mp3" extra the set-up screen fills in when it opens this screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DubberTaskSuccessActivity.class).putExtra("mp3", done);
        return Robolectric.buildActivity(DubberTaskSuccessActivity.class, intent).setup().get();
    }

    @Test
    public void aVipMakesTheMissingMp4AndCopiesItsLink() throws Exception {
        signIn("13900000036", true);
        QueryPhshVoiceDataState done = finishedDubbing();
        DubberTaskSuccessActivity activity = openResult(done);
        ActivityDubberTaskSuccessBindingImpl binding = (ActivityDubberTaskSuccessBindingImpl) activity.getBinding();
        ShadowLooper.idleMainLooper();
        assertEquals("已生成", binding.mboundView4.getText().toString());
        assertEquals("未生成", binding.mboundView7.getText().toString());
        // The mp4 has no task id yet, so the screen shows it as not generated.
        assertNull(done.getMp4Task().getId());

        // The first click makes the mp4, which appears only after the server answers; the second
        // click, once it is generated, copies its link.
        binding.mboundView8.performClick();
        await(() -> "已生成".equals(binding.mboundView7.getText().toString()));
        binding.mboundView8.performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        FormatTask mp4 = binding.mStates.getMp4Task().get();
        // The mp4 link is named after the task id, and that exact link is what lands on the
        // clipboard.
        assertTrue(mp4.getUrl().endsWith(done.getTaskId() + ".mp4"));
        assertEquals(mp4.getUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void withoutVipTheDownloadsOfferVip() throws Exception {
        signIn("13900000037", false);
        DubberTaskSuccessActivity activity = openResult(finishedDubbing());
        ActivityDubberTaskSuccessBindingImpl binding = (ActivityDubberTaskSuccessBindingImpl) activity.getBinding();

        // Without VIP the download button only opens the VIP dialog, and no mp4 is made.
        binding.mboundView12.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VipDialog));
        assertEquals("未生成", binding.mboundView7.getText().toString());
    }

    @Test
    public void playWithoutAnMp3LinkSaysItCannotPlayYetAndStaysStopped() throws Exception {
        signIn("13900000041", false);
        // A finished task whose mp3 has neither id nor link while the mp4 has both.
        QueryPhshVoiceDataState onlyMp4 = new QueryPhshVoiceDataState("t41", 2, new FormatTask(null, null),
                new FormatTask("m41", "http://127.0.0.1/t41.mp4"), new FormatTask(null, null));
        DubberTaskSuccessActivity activity = openResult(onlyMp4);
        ActivityDubberTaskSuccessBindingImpl binding = (ActivityDubberTaskSuccessBindingImpl) activity.getBinding();

        // Without an mp3 link, play shows a toast and the player state stays false.
        binding.mboundView2.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("当前暂不可播放", ShadowToast.getTextOfLatestToast());
        assertFalse(binding.mStates.getMusicPlayerState().get());
    }

    @Test
    public void aFormatIsReportedOnlyOnceItsFileIsMadeUntilThenTheTaskIsAskedAgain() throws Exception {
        signIn("13900000040", false);
        QueryPhshVoiceDataState done = finishedDubbing();
        // Built directly rather than through a screen, so its status check can be watched on its
        // own.
        DubberTaskSuccessRequest request = new DubberTaskSuccessRequest();
        java.util.List<Integer> reported = new ArrayList<>();

        // The mp4 isn't made yet, so nothing is reported; the check asks for the task again
        // instead.
        request.checkStatusIsSuccess(done, "mp4", status -> { reported.add(status); return kotlin.Unit.INSTANCE; });
        // Moves the main looper's clock on by a second so a delayed re-query can run.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        await(() -> request.getDubberQueryTaskId().getValue() != null);
        assertTrue(reported.isEmpty());
        // The task fetched again is the same one that was checked.
        assertEquals(done.getTaskId(), request.getDubberQueryTaskId().getValue().getResult().getTaskId());

        // The wav of a finished dubbing counts as made, so the callback runs at once, before the
        // call returns, with 2.
        request.checkStatusIsSuccess(done, "wav", status -> { reported.add(status); return kotlin.Unit.INSTANCE; });
        assertEquals(java.util.Collections.singletonList(2), reported);
    }
}
