package shadow.alvaza;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.alvaza.internal.matting.MattingBase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the native portrait matting (a library that cannot load on a JVM). It keeps its
 * open instances; processing copies the whole input picture into the output (everything is kept
 * as foreground) and fails for a closed or unknown instance.
 */
@Implements(MattingBase.class)
public class ShadowMattingBase {
    private static final Set<Long> OPEN = new HashSet<>();
    private static long next = 1;

    @Implementation
    protected static synchronized long native_mattingInit(byte[] options, boolean catPic) {
        long handle = next++;
        OPEN.add(handle);
        return handle;
    }

    @Implementation
    protected static synchronized int native_mattingProcess(long instance, Bitmap input, Bitmap outRgbaMat) {
        if (!OPEN.contains(instance) || input == null || outRgbaMat == null) {
            return -1;
        }
        // The input is stretched over the whole output with its pixels unchanged, so nothing is
        // masked out; the options and catPic given at init are ignored.
        new Canvas(outRgbaMat).drawBitmap(input, null,
                new Rect(0, 0, outRgbaMat.getWidth(), outRgbaMat.getHeight()), null);
        return 0;
    }

    @Implementation
    protected static synchronized int native_mattingClose(long instance) {
        return OPEN.remove(instance) ? 0 : -1;
    }
}
