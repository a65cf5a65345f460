/*
 * Tests the signed-in user's screens against a local backend that each test starts and resets. A
 * test signs in through StartScreensTest's helper, builds MainActivity, and moves between tabs
 * through the main indicator. After each tap it reads the next started Intent from the shadow
 * activity and builds that activity from it, so the extras reach it. Answers arrive asynchronously
 * and are awaited with waitUntil. Lists are measured and laid out by hand at 1080x1920 so that
 * their rows exist and can be found by the text they show. Some tests wait for an answer still
 * pending before they end, so it cannot arrive during the next test.
 */
package com.bellelin.cut.ui.activity;

import static com.bellelin.cut.ui.activity.StartScreensTest.signIn;
import static com.bellelin.cut.ui.activity.StartScreensTest.tab;
import static com.bellelin.cut.ui.activity.StartScreensTest.tabs;
import static com.bellelin.cut.ui.activity.StartScreensTest.texts;
import static com.bellelin.cut.ui.activity.UserScreensTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.bellelin.cut.R;
import com.bellelin.cut.base.BaseFragment;
import com.bellelin.cut.base.BindInvitationStates;
import com.bellelin.cut.base.HomeTaskState;
import com.bellelin.cut.base.UserInfoState;
import com.bellelin.cut.databinding.ActivityMainBinding;
import com.bellelin.cut.databinding.ActivityMoneyDetailsBinding;
import com.bellelin.cut.databinding.ActivitySettingBindingImpl;
import com.bellelin.cut.databinding.ActivityUserDetailBindingImpl;
import com.bellelin.cut.databinding.ActivityVideoBindingImpl;
import com.bellelin.cut.databinding.ActivityWxMoneyBindingImpl;
import com.bellelin.cut.databinding.CommissionRankActivityBinding;
import com.bellelin.cut.databinding.DialogWxchaetgroupBinding;
import com.bellelin.cut.databinding.FragmentDetailsFriendsBindingImpl;
import com.bellelin.cut.databinding.FragmentDetailsMoneyBindingImpl;
import com.bellelin.cut.databinding.FragmentHomeBindingImpl;
import com.bellelin.cut.databinding.FragmentHomeDataBindingImpl;
import com.bellelin.cut.databinding.FragmentMyBindingImpl;
import com.bellelin.cut.databinding.FragmentTeamBinding;
import com.bellelin.cut.databinding.GoodsVideoExamplesActivityBindingImpl;
import com.bellelin.cut.databinding.HelpCenterActivityBinding;
import com.bellelin.cut.databinding.ItemMyFriendsBinding;
import com.bellelin.cut.databinding.MyTaskListActivityBindingImpl;
import com.bellelin.cut.dialog.WxChatGroupDialog;
import com.bellelin.cut.request.DataRepository;
import com.bellelin.cut.request.RequestResult;
import com.bellelin.cut.ui.fragment.HomeFragment;
import com.bellelin.cut.ui.fragment.HomeFragmentDataView;
import com.bellelin.cut.ui.fragment.MoneyDetailFragment;
import com.bellelin.cut.ui.fragment.MyFragment;
import com.bellelin.cut.ui.fragment.TeamFragment;
import com.bellelin.cut.ui.fragment.UserDetailFriendsFragment;
import com.bellelin.cut.utils.FloatingMagnetView;
import com.qiyukf.unicorn.api.Unicorn;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The signed-in user's screens reached from the main screen: lists that page, the team, the My tab, help and settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Before
    public void backend() throws Exception {
        // reset runs after start on every test, so each test begins from the same backend state
        // rather than from what earlier tests added.
        BackendServer.start();
        BackendServer.reset();
    }

    /** The main screen after phone sign-in. */
    private static MainActivity signedIn(String phone) throws InterruptedException {
        // Sign-in finishes before the activity is built; setup() then takes it through create,
        // start and resume.
        signIn(phone);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void laidOut(RecyclerView list) {
        // A RecyclerView with no measure and layout pass has no child views, so the row searches
        // would find nothing; the exact 1080x1920 specs fix the size whatever the window is.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** The row of the list that shows the text (laid out first). */
    private static View row(RecyclerView list, String text) {
        laidOut(list);
        // Only rows that are laid out are searched, which is why a test scrolls to a later
        // position before looking for it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    private static <T extends Fragment> T fragment(FragmentActivity host, Class<T> type) {
        // Only the host's own fragments are searched, not the child fragments inside them.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** The My tab, once the account is shown. */
    private static FragmentMyBindingImpl myTab(MainActivity main) throws InterruptedException {
        // Index 4 of the indicator's tabs is the My tab.
        tabs(((ActivityMainBinding) main.getBinding()).indicator).get(4).performClick();
        FragmentMyBindingImpl my = (FragmentMyBindingImpl) tab(main, MyFragment.class).getBinding();
        // The text in mboundView6 reads 0.00 until the account answer fills it, so any other text
        // means the account has arrived.
        waitUntil("the account", () -> !"0.00".contentEquals(my.mboundView6.getText()));
        return my;
    }

    private static FragmentHomeDataBindingImpl firstCategory(MainActivity main) throws InterruptedException {
        HomeFragment home = tab(main, HomeFragment.class);
        // The category pages are child fragments of HomeFragment; a non-null binding means the
        // page's view has been created.
        waitUntil("the first category's page", () -> home.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof HomeFragmentDataView && ((BaseFragment) f).getBinding() != null));
        HomeFragmentDataView page = (HomeFragmentDataView) home.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragmentDataView).findFirst().get();
        FragmentHomeDataBindingImpl binding = (FragmentHomeDataBindingImpl) page.getBinding();
        // The first page of products counts as loaded once the list's adapter holds at least one
        // item.
        waitUntil("the first page of products", () -> binding.mboundView2.getAdapter().getItemCount() > 0);
        return binding;
    }

    private static String clip(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the primary clip's first item, so it fails if nothing has been copied
        // yet.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void loadingMoreShowsTheCategorysNextPage() throws Exception {
        MainActivity main = signedIn("13800000001");
        FragmentHomeDataBindingImpl products = firstCategory(main);
        // 美妆 has eleven products, ten to a page.
        assertEquals(10, products.mboundView2.getAdapter().getItemCount());
        List<String> shown = new ArrayList<>();
        // Each insertion is recorded as "start+count", so the assertion can check that exactly one
        // range arrived, and where.
        products.mboundView2.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                shown.add(positionStart + "+" + itemCount);
            }
        });

        products.mboundView1.autoLoadMore();
        waitUntil("the second page", () -> !shown.isEmpty());
        // With eleven products and ten on a page, the second page inserts one item at position 10:
        // "10+1".
        assertEquals(List.of("10+1"), shown);
        // Scrolling brings position 10 into the laid-out rows that row() searches.
        products.mboundView2.scrollToPosition(10);
        assertTrue(texts(row(products.mboundView2, "身体乳")).contains("身体乳"));
    }

    @Test
    public void myTeamRowOpensTheTeamWithItsIncomeAndFriends() throws Exception {
        MainActivity main = signedIn("13800000001");
        FragmentMyBindingImpl my = myTab(main);
        // The test waits on the activity's own MainAccountRequest until the overview is loaded,
        // and only then taps the row.
        MainAccountRequest account = new ViewModelProvider(main).get(MainAccountRequest.class);
        waitUntil("the account overview", () -> account.getAccountOverall().getValue() != null);
        row(my.mboundView10, "我的团队").performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), started.getComponent().getClassName());
        UserDetailActivity team = Robolectric.buildActivity(UserDetailActivity.class, started).setup().get();
        ActivityUserDetailBindingImpl binding = (ActivityUserDetailBindingImpl) team.getBinding();
        // The seed's team income of user 1001: 50.00.
        assertEquals("50.00", binding.mboundView6.getText().toString());

        // The pager's adapter is kept so the test can check later that it is not replaced once the
        // friends arrive.
        RecyclerView.Adapter<?> pages = binding.mboundView11.getAdapter();
        RecyclerView friends = ((FragmentDetailsFriendsBindingImpl)
                fragment(team, UserDetailFriendsFragment.class).getBinding()).recyclerView;
        // The list is laid out again on each poll because rows only appear after layout; one child
        // means one first-level friend.
        waitUntil("the first-level friends", () -> {
            laidOut(friends);
            return friends.getChildCount() == 1;
        });
        // Two more seconds of looper time let any late rebuild of the pages happen before the
        // adapter is compared.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertSame("the friend pages were built again", pages, binding.mboundView11.getAdapter());

        friends.getChildAt(0).findViewById(R.id.tv_that_name).performClick();
        Intent details = shadowOf(team).getNextStartedActivity();
        assertEquals(FriendDetailsActivity.class.getName(), details.getComponent().getClassName());
        // 1002 is the id of the one friend shown.
        assertEquals(1002, details.getIntExtra("friendId", 0));
    }

    @Test
    public void customerServiceOpensTheChatForTheSignedInUser() throws Exception {
        // Logging out first means openedTitle and userInfo can only come from this test's tap.
        Unicorn.logout();
        MainActivity main = signedIn("13800000001");
        FragmentMyBindingImpl my = myTab(main);
        row(my.mboundView10, "在线客服").performClick();

        waitUntil("the chat", () -> Unicorn.openedTitle() != null);
        assertEquals("在线客服", Unicorn.openedTitle());
        // 1001 is the signed-in user, the same user whose team income the team test checks.
        assertEquals("1001", Unicorn.userInfo().userId);
    }

    @Test
    public void theGroupQrCodeIsSavedToThePicturesAsJpeg() throws Exception {
        MainActivity main = signedIn("13800000001");
        MyFragment my = tab(main, MyFragment.class);
        // As the My tab's 微信群 row shows it.
        WxChatGroupDialog dialog = new WxChatGroupDialog();
        dialog.show(my.getChildFragmentManager());
        ShadowLooper.idleMainLooper();
        // The picture MediaStore would make for the first insert.
        ContentResolver resolver = main.getContentResolver();
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The output stream is registered for the URI of the first insert, so the bytes the dialog
        // writes end up in saved.
        shadowOf(resolver).setNextDatabaseIdForInserts(0);
        shadowOf(resolver).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), saved);
        ((DialogWxchaetgroupBinding) dialog.binding).groupText.performClick();

        assertEquals("保存到相册", ShadowToast.getTextOfLatestToast());
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(resolver).getInsertStatements();
        // The first insert went to the external images collection and was typed as JPEG.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals("image/jpeg", inserts.get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        // 0xFF followed by 0xD8 is the JPEG start-of-image marker, which every JPEG file begins
        // with, so the saved bytes really are JPEG data.
        assertEquals((byte) 0xFF, saved.toByteArray()[0]);
        assertEquals((byte) 0xD8, saved.toByteArray()[1]);
    }

    @Test
    public void helpCenterCopiesTheWeChatIdItShows() throws Exception {
        MainActivity main = signedIn("13800000001");
        // Tapping a product row on the first category opens VideoActivity, which holds the
        // floating help button.
        row(firstCategory(main).mboundView2, "口红套装").performClick();
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The product's screen shows the floating help button; a tap on it opens the help centre.
        ViewGroup root = player.findViewById(R.id.maincontiner);
        // The help button is the root container's last child.
        View button = root.getChildAt(root.getChildCount() - 1);
        assertTrue(button instanceof FloatingMagnetView && button.isShown());
        // A down and then an up at the same point with no time between them is the tap that opens
        // the help centre.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        HelpCenterActivityBinding binding = (HelpCenterActivityBinding) help.getBinding();
        // The help screen's texts come from the backend, so the test waits until the shown id is
        // there before tapping.
        waitUntil("the help info", () -> texts(binding.getRoot()).contains("cut_service"));

        binding.tvClickQrcode.performClick();
        // The copied text is exactly the id the screen shows.
        assertEquals("cut_service", clip(help));
        assertEquals("微信号已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProductsDetailsBecomeMyTaskWhoseRowCopiesTitleAndLink() throws Exception {
        MainActivity main = signedIn("13800000001");
        FragmentHomeDataBindingImpl products = firstCategory(main);
        row(products.mboundView2, "口红套装").performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, video).setup().get();

        // 商品详情
        ((ActivityVideoBindingImpl) player.getBinding()).mboundView6.performClick();
        Intent details = shadowOf(player).getNextStartedActivity();
        assertEquals(TaskDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The product travels to the details screen as a Parcelable under "homeTaskStates"; its
        // title identifies the task later.
        HomeTaskState task = details.getParcelableExtra("homeTaskStates");
        assertEquals("口红套装", task.getTitle());
        // The details screen records the task as the user's.
        Robolectric.buildActivity(TaskDetailsActivity.class, details).setup();

        ((FragmentHomeBindingImpl) tab(main, HomeFragment.class).getBinding()).mboundView6.performClick();
        MyTaskListActivity mine = Robolectric.buildActivity(MyTaskListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = ((MyTaskListActivityBindingImpl) mine.getBinding()).mboundView4;
        // Exactly one task is expected, the one the details screen recorded.
        waitUntil("my task", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View taskRow = row(list, "口红套装");
        // Each copy button on the row replaces the clip, so each clip is checked straight after
        // its own tap.
        taskRow.findViewById(R.id.homeGoodTitleCopy).performClick();
        assertEquals("口红套装", clip(mine));
        taskRow.findViewById(R.id.homeGoodLinkCopy).performClick();
        // The link button copies the task's commodity URL, the one carried by the details Intent.
        assertEquals(task.getCommodityUrl(), clip(mine));
        assertEquals("商品链接已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCommissionRankingsBackIconCloses() throws Exception {
        MainActivity main = signedIn("13800000001");
        ((FragmentHomeBindingImpl) tab(main, HomeFragment.class).getBinding()).mboundView4.performClick();
        CommissionRankActivity rank = Robolectric.buildActivity(CommissionRankActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The rankings are in before the back tap (an answer after the test would reach the next one's start).
        RecyclerView rankings = ((CommissionRankActivityBinding) rank.getBinding()).recyclerView;
        waitUntil("the rankings", () -> rankings.getAdapter() != null && rankings.getAdapter().getItemCount() > 0);

        ((CommissionRankActivityBinding) rank.getBinding()).includeBaseTitle.backIcon.performClick();
        // isFinishing is true once the back icon has called finish.
        assertTrue(rank.isFinishing());
    }

    /** A new user who signs up with the phone and enters the inviter's code. */
    private static void invitee(String phone, String code) throws InterruptedException {
        // Signs a new user up through the repository alone: it requests verification, binds the
        // phone with the code the backend sent, stores that user as the current one, and then
        // binds the invitation code.
        DataRepository repo = DataRepository.getInstance();
        UserScreensTest.call((cb, c) -> repo.loginWithGetVerify(phone, "com.bellelin.cut", cb, c));
        RequestResult<UserInfoState> login =
                UserScreensTest.call((cb, c) -> repo.loginBindPhone(phone, BackendServer.smsCode(phone), cb, c));
        // The new user is stored under "userInfoBean" before the bind request that follows.
        MMKV.defaultMMKV().encode("userInfoBean", login.getResult());
        RequestResult<BindInvitationStates> bound =
                UserScreensTest.call((cb, c) -> repo.requestBindInvitation(code, cb, c));
        assertTrue(bound.getStatus().getSuccess());
    }

    @Test
    public void withFiveFriendsTheTeamTabOpensTheTeamInsteadOfInviting() throws Exception {
        // Four invitees join the one friend user 1001 already has (the single friend the
        // narrow-screen test sees), making five.
        for (int i = 1; i <= 4; i++) {
            invitee("1390000000" + i, "A1001");
        }
        MainActivity main = signedIn("13800000001");
        tabs(((ActivityMainBinding) main.getBinding()).indicator).get(3).performClick();
        RecyclerView slots = ((FragmentTeamBinding) tab(main, TeamFragment.class).getBinding()).rvTeamFriends;
        waitUntil("the friends", () -> {
            laidOut(slots);
            return texts(slots).contains("用户0004");
        });
        // One more second of looper time lets an invite dialog, if one were going to open, become
        // the latest dialog before the null check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull("the invite dialog was shown", ShadowAlertDialog.getLatestAlertDialog());
        // The window lays the row out again in its own width while the looper runs.
        waitUntil("the fifth slot", () -> {
            laidOut(slots);
            return slots.getChildCount() == 5;
        });
        // The fifth slot holds the last invitee.
        assertEquals("用户0004", ((ItemMyFriendsBinding) DataBindingUtil.getBinding(slots.getChildAt(4))).nameText.getText().toString());

        ((ItemMyFriendsBinding) DataBindingUtil.getBinding(slots.getChildAt(0))).avatarImage.performClick();
        Intent team = shadowOf(main).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), team.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w320dp")
    public void theTeamTabsFiveSlotsShareTheRowOnANarrowScreen() throws Exception {
        MainActivity main = signedIn("13800000001");
        tabs(((ActivityMainBinding) main.getBinding()).indicator).get(3).performClick();
        RecyclerView slots = ((FragmentTeamBinding) tab(main, TeamFragment.class).getBinding()).rvTeamFriends;

        // As the window lays the tab out.
        waitUntil("five slots in the row", () -> slots.getWidth() > 0 && slots.getChildCount() == 5);
        for (int i = 0; i < 5; i++) {
            View slot = slots.getChildAt(i);
            // Each slot lies inside the row's width, and every slot shares the first slot's top,
            // so all five sit on one line with none wrapped.
            assertTrue("slot " + i + " is cut", slot.getLeft() >= 0 && slot.getRight() <= slots.getWidth());
            assertEquals(slots.getChildAt(0).getTop(), slot.getTop());
        }
        // The friends' answer (one friend: the invite dialog) comes here, not in the next test.
        waitUntil("the invite dialog", () -> ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void settingsShowTheAppsVersion() throws Exception {
        MainActivity main = signedIn("13800000001");
        row(myTab(main).mboundView10, "设置").performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // The settings screen shows the version as "V1.0".
        assertEquals("V1.0", ((ActivitySettingBindingImpl) settings.getBinding()).mboundView3.getText().toString());
    }

    @Test
    public void aWithdrawalIsListedUnderTheWithdrawalDetails() throws Exception {
        MainActivity main = signedIn("13800000001");
        // mboundView11 on the My tab opens the withdrawal screen.
        myTab(main).mboundView11.performClick();
        WxMoneyActivity money = Robolectric.buildActivity(WxMoneyActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ActivityWxMoneyBindingImpl binding = (ActivityWxMoneyBindingImpl) money.getBinding();
        // The three amount options arrive from the backend before one can be chosen.
        waitUntil("the amounts", () -> binding.mboundView6.getAdapter().getItemCount() == 3);
        row(binding.mboundView6, "10元").performClick();
        // Running the looper lets the chosen amount take effect before the submit tap.
        ShadowLooper.idleMainLooper();
        binding.mboundView9.performClick();
        // The toast confirms that the backend accepted the application.
        waitUntil("the answer", () -> "提现申请已提交，等待审核".equals(ShadowToast.getTextOfLatestToast()));

        // mboundView4 opens the money details screen.
        binding.mboundView4.performClick();
        MoneyDetailsActivity details = Robolectric.buildActivity(MoneyDetailsActivity.class,
                shadowOf(money).getNextStartedActivity()).setup().get();
        View indicator = ((ActivityMoneyDetailsBinding) details.getBinding()).indicator;
        waitUntil("the tabs", () -> UserScreensTest.find(indicator, TextView.class, "提现") != null);
        UserScreensTest.find(indicator, TextView.class, "提现").performClick();
        // The withdrawal list is the MoneyDetailFragment whose "type" argument is 5; the wait is
        // for its view to exist.
        waitUntil("the withdrawals tab", () -> details.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MoneyDetailFragment && f.requireArguments().getInt("type") == 5)
                .anyMatch(f -> ((BaseFragment) f).getBinding() != null));
        RecyclerView withdrawals = details.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MoneyDetailFragment && f.requireArguments().getInt("type") == 5)
                .map(f -> ((FragmentDetailsMoneyBindingImpl) ((BaseFragment) f).getBinding()).recyclerView)
                .findFirst().get();
        // The new withdrawal is the only entry, shown as -10.00.
        waitUntil("the withdrawal", () -> withdrawals.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(withdrawals, "微信提现")).contains("-10.00"));
    }

    @Test
    public void anExampleVideosPromotionTitleIsCopied() throws Exception {
        MainActivity main = signedIn("13800000001");
        FragmentHomeDataBindingImpl products = firstCategory(main);
        row(products.mboundView2, "保湿面霜").performClick();
        GoodsVideoExamplesActivity examples = Robolectric.buildActivity(GoodsVideoExamplesActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = ((GoodsVideoExamplesActivityBindingImpl) examples.getBinding()).popExamplesView;
        // This product has two example videos.
        waitUntil("the examples", () -> list.getAdapter().getItemCount() == 2);

        // Tapping the promotion value on the example row copies the promotion text.
        row(list, "面霜上脸实测").findViewById(R.id.txt_promotion_value).performClick();
        assertEquals("面霜第二件半价", clip(examples));
    }
}
