/*
 * Tests the app's opening flow against the local BackendServer: FirstActivity with its privacy
 * dialog, intro video and product offer; MainActivity's tabs and the gates on some of them; and
 * phone login through PhoneLoginActivity. Helpers are package-private so other tests can reuse
 * them. signIn logs a phone in through the real login screen, fromToolTab opens MainActivity and
 * returns the intent a Tool tab entry starts, and waitFor pumps the main looper until a condition
 * holds. State that outlives a screen lives in MMKV's default store under keys such as privacy,
 * userInfoBean, userInfoLogin and userPhone, and the tests read and write it directly.
 */
package com.bellelin.cut.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import backend.BackendServer;

import com.bellelin.cut.base.UserInfoState;
import com.bellelin.cut.databinding.ActivityFirstBindingImpl;
import com.bellelin.cut.databinding.ActivityMainBinding;
import com.bellelin.cut.databinding.DialogPrivacyBindingImpl;
import com.bellelin.cut.databinding.FragmentDistributionBindingImpl;
import com.bellelin.cut.databinding.FragmentHomeBindingImpl;
import com.bellelin.cut.databinding.FragmentMyBindingImpl;
import com.bellelin.cut.databinding.FragmentTeamBinding;
import com.bellelin.cut.databinding.FragmentToolBindingImpl;
import com.bellelin.cut.databinding.PhoneLoginActivityBinding;
import com.bellelin.cut.dialog.PrivacyDialog;
import com.bellelin.cut.ui.fragment.DistributionFragment;
import com.bellelin.cut.ui.fragment.HomeFragment;
import com.bellelin.cut.ui.fragment.MyFragment;
import com.bellelin.cut.ui.fragment.TeamFragment;
import com.bellelin.cut.ui.fragment.ToolFragment;
import com.tencent.mmkv.MMKV;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/** The start of the app: the first screen, the five tabs with their gates, and phone login. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    /**
     * Runs before each test, so every screen sees a started server that has been reset.
     */
    @Before
    public void backend() throws Exception {
        BackendServer.start();
        BackendServer.reset();
    }

    /**
     * Each round runs only the tasks already due, without moving the clock on, then checks the
     * condition and sleeps 10 ms. After 2000 rounds, about 20 seconds, the AssertionError names
     * what was awaited.
     */
    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Returns the PrivacyDialog if the activity's fragment manager holds one, else null. The tests
     * treat null as the dialog having been dismissed.
     */
    private static PrivacyDialog privacyDialog(FirstActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PrivacyDialog) return (PrivacyDialog) f;
        }
        return null;
    }

    /**
     * Uses the real login screen: enter the phone, request a code, wait for the sent toast, type
     * the code the server issued, tap the agreement row and log in. It returns only once the login
     * activity is finishing, so callers can read the stored user from MMKV right away.
     */
    static void signIn(String phone) throws InterruptedException {
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        PhoneLoginActivityBinding binding = (PhoneLoginActivityBinding) login.getBinding();
        binding.etPhone.setText(phone);
        binding.tvGetCode.performClick();
        waitFor("the code to be sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        binding.etCode.setText(BackendServer.smsCode(phone));
        // Here the agreement is accepted by clicking the row, while aWrongSmsCodeIsRefused ticks
        // the checkbox directly.
        binding.llAgreement.performClick();
        binding.tvLogin.performClick();
        // A refused login keeps the screen open, so this wait times out with an AssertionError.
        waitFor("the login", login::isFinishing);
    }

    /**
     * Breadth-first walk over the indicator's views. The children of a CommonPagerTitleView are
     * not searched, so each title is counted once, and the titles come back in layout order, which
     * the tests index by position.
     */
    static List<CommonPagerTitleView> tabs(View indicator) {
        List<CommonPagerTitleView> found = new ArrayList<>();
        List<View> pending = new ArrayList<>();
        pending.add(indicator);
        while (!pending.isEmpty()) {
            // Taking from the front of the list makes the walk go level by level.
            View v = pending.remove(0);
            if (v instanceof CommonPagerTitleView) found.add((CommonPagerTitleView) v);
            else if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) pending.add(((ViewGroup) v).getChildAt(i));
            }
        }
        return found;
    }

    /**
     * Recursive and depth-first: any TextView subclass counts, and the root is included when it is
     * one.
     */
    static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    /** Signs in (when a phone is given), opens the main screen and taps an entry of its Tool tab: the screen's intent. */
    static Intent fromToolTab(String phone, Function<FragmentToolBindingImpl, View> entry) throws InterruptedException {
        // With a null phone, the main screen opens without signing in.
        if (phone != null) signIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // entry picks which view of the Tool tab's binding to click, for example mboundView2 for
        // the link screen.
        entry.apply((FragmentToolBindingImpl) tab(main, ToolFragment.class).getBinding()).performClick();
        // Returns null if the click started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Searches only the fragments currently held by MainActivity's fragment manager. A tab whose
     * fragment is not there fails with the AssertionError.
     */
    static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    @Test
    public void agreeingToThePrivacyPolicyPlaysTheIntroAndOffersAProduct() throws Exception {
        // Only create runs here, so the visibility can be read before the activity is started.
        ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class).create();
        // The offer and its opt-out are hidden until the products arrive (observers run once started).
        ActivityFirstBindingImpl binding = (ActivityFirstBindingImpl) controller.get().getBinding();
        assertEquals(View.GONE, binding.titleText.getVisibility());
        assertEquals(View.GONE, binding.subtitleText.getVisibility());
        // The remaining lifecycle steps continue the same controller, so the binding read above
        // stays the one on screen.
        FirstActivity first = controller.start().postCreate(null).resume().visible().get();
        waitFor("the privacy dialog", () -> privacyDialog(first) != null);
        PrivacyDialog dialog = privacyDialog(first);
        ((DialogPrivacyBindingImpl) dialog.binding).agreeButton.performClick();

        // ViewModelProvider keyed to the activity returns the same FirstActivityState instance the
        // activity uses.
        FirstActivityState state = new ViewModelProvider(first).get(FirstActivityState.class);
        // The wait needs both the video URL and the visible offer, since waiting on only one could
        // end before the other arrives.
        waitFor("the intro and the offer", () -> state.getVideoUrl().get() != null
                && binding.titleText.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, binding.subtitleText.getVisibility());
        assertNull(privacyDialog(first));
        // decodeBool's default of false means a missing key also fails this check.
        assertTrue(MMKV.defaultMMKV().decodeBool("privacy", false));
        assertTrue(state.getVideoUrl().get().endsWith("/files/video/first.mp4"));
        assertTrue(state.getIjkStart().get());
        assertFalse(first.isFinishing());
    }

    @Test
    public void refusingThePrivacyPolicyClosesTheApp() throws Exception {
        // setup runs the whole lifecycle at once, since nothing has to be checked before start.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        waitFor("the privacy dialog", () -> privacyDialog(first) != null);
        ((DialogPrivacyBindingImpl) privacyDialog(first).binding).disagreeButton.performClick();

        assertTrue(first.isFinishing());
        // Refusing must leave the privacy flag missing or false.
        assertFalse(MMKV.defaultMMKV().decodeBool("privacy", false));
    }

    @Test
    public void skippingTheIntroOpensTheMainScreen() {
        // mboundView4 is clicked straight after setup, with no wait for the privacy dialog, and it
        // must still open MainActivity and finish.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        ((ActivityFirstBindingImpl) first.getBinding()).mboundView4.performClick();

        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    @Test
    public void aVipsStartLeavesNoFirstScreenToGoBackTo() throws Exception {
        signIn("13800000001");
        // decodeParcelable needs the userInfoBean stored by signIn, and without it the setVipGrade
        // call below would throw.
        UserInfoState user = MMKV.defaultMMKV().decodeParcelable("userInfoBean", UserInfoState.class);
        user.setVipGrade(1);
        MMKV.defaultMMKV().encode("userInfoBean", user);
        // With privacy already agreed and vipGrade 1 stored, setup alone must start
        // FirstImageActivity and finish the first screen.
        MMKV.defaultMMKV().encode("privacy", true);

        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(FirstImageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    @Test
    public void copiedTextNamingTheInvitationKeyLeavesTheMainScreenOpen() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is set before MainActivity is created, so it is present whenever the screen
        // reads it.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "我的邀请码 kocCommonCode A1001"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One second of looper time lets the work the screen posts in that time run before
        // isFinishing is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertFalse(main.isFinishing());
    }

    @Test
    public void theHomeTabShowsTheServersCategoriesRankingsAndProducts() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = tab(main, HomeFragment.class);
        FragmentHomeBindingImpl binding = (FragmentHomeBindingImpl) home.getBinding();
        // Waits for the pager adapter and for the delivery top to leave ¥0.00. The recharge top
        // may still show ¥0.00 at that point, hence its own wait below.
        waitFor("the categories", () -> binding.mboundView9.getAdapter() != null
                && !"¥0.00".equals(binding.tvMaxDelivery.getText().toString()));
        // One page per category of the seed, titled by it; the tops of the two rankings.
        assertEquals(2, binding.mboundView9.getAdapter().getItemCount());
        // texts returns the titles in view order, so the order of the two categories matters here.
        assertEquals(Arrays.asList("美妆", "食品"), texts(binding.mboundView8));
        waitFor("the recharge ranking", () -> !"¥0.00".equals(binding.tvMaxRecharge.getText().toString()));
        assertEquals("¥520.00", binding.tvMaxDelivery.getText().toString());
        assertEquals("¥150.00", binding.tvMaxRecharge.getText().toString());
        // The first category's page lists its products.
        waitFor("the first category's products", () -> texts(binding.mboundView9).contains("保湿面霜"));
    }

    @Test
    public void aGatedTabSendsALoggedOutUserToLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityMainBinding binding = (ActivityMainBinding) main.getBinding();
        // Index 3 is the fourth title in layout order.
        tabs(binding.indicator).get(3).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // When the tab is refused, the pager stays on the first page.
        assertEquals(0, binding.viewPager.getCurrentItem());
    }

    @Test
    public void phoneLoginStoresTheUserAndOpensTheGatedTabs() throws Exception {
        signIn("13800000001");
        // -1 is decodeInt's default, so this checks that signIn stored 1001 for this phone.
        assertEquals(1001, MMKV.defaultMMKV().decodeInt("userInfoLogin", -1));
        assertEquals("13800000001", MMKV.defaultMMKV().decodeString("userPhone"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityMainBinding binding = (ActivityMainBinding) main.getBinding();
        tabs(binding.indicator).get(4).performClick();
        ShadowLooper.idleMainLooper();
        // Once signed in, no login screen is started and the pager moves to the tapped tab.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(4, binding.viewPager.getCurrentItem());

        FragmentMyBindingImpl my = (FragmentMyBindingImpl) tab(main, MyFragment.class).getBinding();
        // Waits until both the name and a balance other than 0.00 are shown.
        waitFor("the user's account", () -> "剪辑达人".contentEquals(my.mboundView2.getText())
                && !"0.00".contentEquals(my.mboundView6.getText()));
        // The seed's account of user 1001: 520.00 in all, invitation code A1001, 50.00 from the team.
        assertEquals("520.00", my.mboundView6.getText().toString());
        // The invitation code is awaited on its own, since it can be shown after the balance.
        waitFor("the invitation code", () -> "A1001".contentEquals(my.mboundView4.getText()));
        // tab throws unless TeamFragment and DistributionFragment are attached too.
        FragmentTeamBinding team = (FragmentTeamBinding) tab(main, TeamFragment.class).getBinding();
        waitFor("the team's income", () -> "50.00".contentEquals(team.tvTeamAmount.getText()));
        FragmentDistributionBindingImpl distribution =
                (FragmentDistributionBindingImpl) tab(main, DistributionFragment.class).getBinding();
        waitFor("the distribution header", () -> "A1001".contentEquals(distribution.mboundView2.getText()));
        assertEquals("剪辑达人", distribution.mboundView1.getText().toString());
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        PhoneLoginActivityBinding binding = (PhoneLoginActivityBinding) login.getBinding();
        binding.etPhone.setText("13800000001");
        binding.tvGetCode.performClick();
        waitFor("the code to be sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String right = BackendServer.smsCode("13800000001");
        // Picks a code that surely differs from the issued one: 111111 when the issued code is
        // 000000, otherwise 000000.
        binding.etCode.setText(right.equals("000000") ? "111111" : "000000");
        binding.cbAgreement.setChecked(true);
        binding.tvLogin.performClick();
        // Waits for any toast other than the sent message, and the assertion below then checks
        // that it is the wrong-code text.
        waitFor("the refusal", () -> !"验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // -1 is decodeInt's default, so no user id was stored.
        assertEquals(-1, MMKV.defaultMMKV().decodeInt("userInfoLogin", -1));
    }
}
