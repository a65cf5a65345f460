package shadow.alvaza;

import android.content.Context;

import com.alvaza.base.auth.AlvaZaAuth;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the licence natives of {@link AlvaZaAuth} (the real decision is made in a native
 * library that cannot load on a JVM). It always refuses: no feature is activated and export is
 * never allowed, whatever keys were given. Nothing can make it pass.
 */
@Implements(AlvaZaAuth.class)
public class ShadowAlvaZaAuth {
    /** Message the licence gives when export is refused. */
    public static final String REFUSED = "AlvaZa licence not activated: export is not allowed";

    @Implementation
    protected static void native_ca(Context ctx, String datadir, String appkey, String fakeSecret,
                                    String fakeSign, String secret, String extraKey, boolean enableLog) {
        // The keys are taken and checked by nothing: the licence stays not activated.
    }

    @Implementation
    protected static boolean inited() {
        return false;
    }

    @Implementation
    protected static int native_ei(int type) {
        // type is ignored: every feature reads as not activated.
        return AlvaZaAuth.AUTH_NONACTIVATED;
    }

    @Implementation
    protected static void native_caa(String key) {
    }

    @Implementation
    protected static void native_ce(Context ctx, String auth) {
    }

    @Implementation
    protected static boolean native_ee() {
        return false;
    }

    @Implementation
    protected static String native_eem() {
        return REFUSED;
    }
}
