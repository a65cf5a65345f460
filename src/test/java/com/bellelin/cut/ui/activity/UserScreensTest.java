/*
 * Covers the user's VIP, activation-code, inviter, withdrawal-record, invitation and friends
 * screens against BackendServer. Most tests first sign in by calling DataRepository directly,
 * using call to bridge its suspend functions into Java, and store the login result in MMKV where
 * the screens read it. They then build a screen and poll with waitUntil, which also advances the
 * main looper. setUp has to initialise MMKV before the repository is fetched, and tearDown deletes
 * the MMKV keys these flows write.
 */
package com.bellelin.cut.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.bellelin.cut.app.Constants;
import com.bellelin.cut.base.InvitationMeInfoState;
import com.bellelin.cut.base.PurchaseInfo;
import com.bellelin.cut.base.UserInfoState;
import com.bellelin.cut.base.WXPayBean;
import com.bellelin.cut.databinding.ActivityInvitationBindingImpl;
import com.bellelin.cut.databinding.ActivityVipBindingImpl;
import com.bellelin.cut.databinding.ActivityWithdrawalRecordBindingImpl;
import com.bellelin.cut.databinding.FragmentDetailsFriendsBindingImpl;
import com.bellelin.cut.databinding.FriendDetailsActivityBinding;
import com.bellelin.cut.databinding.MyInviterActivityBinding;
import com.bellelin.cut.request.DataRepository;
import com.bellelin.cut.request.RequestResult;
import com.bellelin.cut.ui.fragment.UserDetailFriendsFragment;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The user's own screens (VIP, invitation, friends) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    /**
     * The repository singleton, fetched in setUp once MMKV is ready.
     */
    private DataRepository repo;

    /**
     * This is how a repository suspend function looks from Java: a result callback plus the
     * coroutine continuation as its last parameters. The return value is whatever the compiled
     * suspend call gives back.
     */
    interface Request<T> {
        Object send(RequestResult.ResultCallback<T> callback, Continuation<? super kotlin.Unit> continuation);
    }

    @SuppressWarnings("unchecked")
    static <T> RequestResult<T> call(Request<T> request) throws InterruptedException {
        AtomicReference<RequestResult<T>> got = new AtomicReference<>();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> request.send(result -> got.set((RequestResult<T>) result), continuation));
        // A request that finishes without calling its callback fails here with a message, instead
        // of returning null.
        assertNotNull("the callback was not called", got.get());
        return got.get();
    }

    /**
     * The loop runs up to 2000 rounds of 10 ms looper time plus 10 ms real sleep, which gives
     * roughly 20 s of each before the test fails with the name of what it was waiting for.
     */
    static void waitUntil(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000; i++) {
            // Advances the main looper's clock too, so delayed posts (the fragment waits 200 ms) run.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /** Phone sign-in, keeping what the login screens keep (user info and user id). */
    private UserInfoState signIn(String phone) throws InterruptedException {
        // The verification-code request comes first and its result is not checked; only the login
        // that follows is asserted.
        call((cb, c) -> repo.loginWithGetVerify(phone, "com.bellelin.cut", cb, c));
        RequestResult<UserInfoState> login =
                call((cb, c) -> repo.loginBindPhone(phone, BackendServer.smsCode(phone), cb, c));
        // On failure the server's status text becomes the assertion message.
        assertTrue(login.getStatus().getContent(), login.getStatus().getSuccess());
        // Two keys are written: the whole user info object and the user id on its own, matching
        // what the login screens store.
        MMKV.defaultMMKV().encode("userInfoBean", login.getResult());
        MMKV.defaultMMKV().encode("userInfoLogin", login.getResult().getUserId());
        return login.getResult();
    }

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        BackendServer.reset();
        // MMKV must be initialised with the application before defaultMMKV() or any repository
        // call uses it.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        repo = DataRepository.getInstance();
    }

    /** MMKV's stand-in keeps its store between tests, so the keys these screens write go. */
    @After
    public void tearDown() {
        // Lists every key the signed-in screens write, including "-1" and Constants.MMKV_USERCODE,
        // so a later test never starts already signed in.
        MMKV mmkv = MMKV.defaultMMKV();
        for (String key : new String[] {"userInfoBean", "userInfoLogin", "userPhone", "-1", "freeTimes",
                Constants.MMKV_USERCODE}) {
            mmkv.removeValueForKey(key);
        }
    }

    @Test
    public void buyingVipOrdersTheChosenPackageAndTheUserStaysUnpaid() throws Exception {
        signIn("13800000003");
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        ActivityVipBindingImpl binding = (ActivityVipBindingImpl) activity.getBinding();
        // The price text only starts with "¥" once the packages have loaded, and the first package
        // then shows as selected.
        waitUntil("the packages", () -> binding.tvPayPrice.getText().toString().startsWith("¥"));
        assertEquals("¥30.00/月 开通月卡", binding.tvPayPrice.getText().toString());

        binding.mboundView10.performClick();
        VipStates states = new ViewModelProvider(activity).get(VipStates.class);
        // The WeChat order result is posted to getWxPay() when the server answers, so a non-null
        // value means the order request has finished.
        waitUntil("the WeChat order", () -> states.getWxPay().getValue() != null);

        RequestResult<WXPayBean> order = states.getWxPay().getValue();
        assertTrue(order.getStatus().getSuccess());
        // The order exists on the server as a single unpaid purchase; no payment step runs here.
        RequestResult<List<PurchaseInfo>> orders = call((cb, c) -> repo.requestVipInfo(cb, c));
        assertEquals(1, orders.getResult().size());
        assertFalse(orders.getResult().get(0).getPaid());
        // Without WeChat's answer nothing turns the user VIP.
        UserInfoState kept = MMKV.defaultMMKV().decodeParcelable("userInfoBean", UserInfoState.class);
        assertFalse(kept.isVIP());
        assertFalse(activity.isVip());
    }

    @Test
    public void aRefusedActivationCodeLeavesTheUserUnpaidAndShowsWhy() throws Exception {
        signIn("13800000003");
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        activity.showVipCDK();
        // The activation dialog is the most recently shown dialog, and its controls are searched
        // from the window's decor view.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText code = find(dialog, EditText.class, null);
        code.setText("VIP-2024-FREE");
        find(dialog, TextView.class, "确认激活").performClick();

        // The refusal shows up only as a toast, so the wait watches the latest toast's text.
        waitUntil("the answer", () -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
        UserInfoState kept = MMKV.defaultMMKV().decodeParcelable("userInfoBean", UserInfoState.class);
        assertFalse(kept.isVIP());
        assertFalse(activity.isVip());
    }

    /** The first view of the type (with that text, if given) under root. */
    static <V extends View> V find(View root, Class<V> type, String text) {
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void myInvitersScreenTellsTheInvitersTeamSize() throws Exception {
        signIn("13800000003");
        // The signed-in user's inviter has id 1002.
        RequestResult<InvitationMeInfoState> inviter = call((cb, c) -> repo.requestInvitationMeInfo(cb, c));
        assertEquals(1002, inviter.getResult().getUserId());

        // The screen reads its inviter from the "inviterInfo" extra, so the object fetched above
        // is passed through the intent as it came from the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInviterActivity.class)
                .putExtra("inviterInfo", inviter.getResult());
        MyInviterActivity activity = Robolectric.buildActivity(MyInviterActivity.class, intent).setup().get();

        // 小剪 (1002) invited one user (阿影, 1003) and has earned 30.00 in all.
        MyInviterActivityBinding binding = (MyInviterActivityBinding) activity.getBinding();
        // The title combines the inviter's team size (1 person) with total earnings formatted to
        // two decimals (30.00).
        assertEquals("他的团队1人，累计收益30.00元", binding.titleText.getText().toString());
    }

    @Test
    public void withdrawalRecordsListTheUsersWithdrawalsAsTheLastPage() throws Exception {
        signIn("13800000001");
        WithdrawalRecordActivity activity = Robolectric.buildActivity(WithdrawalRecordActivity.class).setup().get();
        ActivityWithdrawalRecordBindingImpl binding = (ActivityWithdrawalRecordBindingImpl) activity.getBinding();
        RecyclerView list = binding.mboundView2;

        // Each round measures and lays out the list at 1080×1920 so it creates its row views;
        // without that getChildCount() would stay 0.
        waitUntil("the record row", () -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() == 1;
        });
        // The list ends there (the layout takes the end within 300 ms): pulling up loads nothing more.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // autoLoadMore() returning false means pulling up starts no further page load.
        assertFalse(binding.mboundView1.autoLoadMore());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void invitationScreenShowsTheCodeAndInvitedCountAndCopiesTheCode() throws Exception {
        signIn("13800000001");
        InvitationActivity activity = Robolectric.buildActivity(InvitationActivity.class).setup().get();
        ActivityInvitationBindingImpl binding = (ActivityInvitationBindingImpl) activity.getBinding();
        // Both the code and the count must have arrived before anything is asserted, since they
        // may be filled by separate requests.
        waitUntil("the code and the count", () -> "A1001".contentEquals(binding.inviteCodeText.getText())
                && "已邀请1人".contentEquals(binding.countText.getText()));
        assertEquals("剪辑达人", binding.nameText.getText().toString());

        // Clicking the code copies it to the clipboard.
        binding.inviteCodeText.performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("A1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aFriendsNameOpensTheFriendsDetails() throws Exception {
        signIn("13800000001");
        // A bare AppCompatActivity hosts the fragment, so any activity started from a row is
        // recorded on the host's shadow.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UserDetailFriendsFragment fragment = (UserDetailFriendsFragment) UserDetailFriendsFragment.Companion.getInstance(1, 0);
        // commitNow attaches the fragment synchronously, so getBinding() is ready on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = ((FragmentDetailsFriendsBindingImpl) fragment.getBinding()).recyclerView;
        waitUntil("the first-level friends", () -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() == 1;
        });

        // The name view inside the first row is what opens the details, passing the friend's id
        // 1002 as "friendId".
        list.getChildAt(0).findViewById(com.bellelin.cut.R.id.tv_that_name).performClick();

        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(FriendDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1002, started.getIntExtra("friendId", 0));

        // The details screen is built from the intent actually started, so it receives exactly the
        // extras the fragment sent.
        FriendDetailsActivity details = Robolectric.buildActivity(FriendDetailsActivity.class, started).setup().get();
        RecyclerView records = ((FriendDetailsActivityBinding) details.getBinding()).detailsRecyclerView;
        waitUntil("the friend's records", () -> records.getAdapter().getItemCount() == 1);
    }
}
