// Stand-in for the utility class the app imports from the same unidentified library as LoadingDialog (no
// registry serves it): dp to pixels.
package loading;

import android.content.Context;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
