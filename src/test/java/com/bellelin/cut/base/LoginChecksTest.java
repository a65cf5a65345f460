/*
 * Checks BaseFragment's isLogin and isVip against the MMKV default store. Both are false until a
 * user object under userInfoBean and an id under userInfoLogin are stored. isVip then follows the
 * stored user's VIP grade, with 0 giving false and 1 giving true, and removing both keys turns
 * both checks back to false. MMKV must be initialised before the first check reads it.
 */
package com.bellelin.cut.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bellelin.cut.app.DataBindingConfig;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login and VIP gates read what a login stores (MainActivity's keys). */
@RunWith(RobolectricTestRunner.class)
public class LoginChecksTest {
    /** Any screen; the checks are the base class's. */
    public static class Screen extends BaseFragment {
        @Override
        public DataBindingConfig getDataBindingConfig() {
            // Throwing is enough because the test never builds the screen's view; it only calls
            // the checks.
            throw new UnsupportedOperationException();
        }
    }

    private static UserInfoState user(int vipGrade) {
        // Only the VIP grade differs between calls; every other field keeps the same value.
        return new UserInfoState(7, "user", "", null, "", "", "", "13800000000", "token", "1", vipGrade, 0L, 1);
    }

    @Test
    public void loggedOutUntilALoginIsStoredThenVipFollowsTheStoredGrade() {
        // The Application sets MMKV up at start.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        Screen screen = new Screen();
        assertFalse(screen.isLogin());
        assertFalse(screen.isVip());

        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.encode("userInfoBean", user(0));
        mmkv.encode("userInfoLogin", 7);
        // Both keys are stored at this point, and the grade is 0, so the user is logged in but not
        // VIP.
        assertTrue(screen.isLogin());
        assertFalse(screen.isVip());

        mmkv.encode("userInfoBean", user(1));
        // Re-encoding the user with grade 1 is enough to flip isVip; userInfoLogin is left as it
        // was.
        assertTrue(screen.isVip());

        // Logging out removes the keys (SettingActivity).
        mmkv.remove("userInfoBean");
        mmkv.remove("userInfoLogin");
        assertFalse(screen.isLogin());
        assertFalse(screen.isVip());
    }
}
