// Stand-in for the utility class the app imports under the minified name k7.b_2 (same unidentified library
// as k7.f_2; no registry serves it): a = dp to pixels.
package k7;

import android.content.Context;

public final class b_2 {
    private b_2() {
    }

    public static int a(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
