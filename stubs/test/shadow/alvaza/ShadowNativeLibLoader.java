package shadow.alvaza;

import android.content.Context;

import com.alvaza.utils.internal.NativeLibLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * Stand-in for loading the engine's native libraries: the engine natives are Robolectric shadows
 * in this process, so there is nothing to load.
 */
@Implements(NativeLibLoader.class)
public class ShadowNativeLibLoader {
    /**
     * context and dir are both ignored, so a missing or empty folder still passes.
     */
    @Implementation
    protected static void load(Context context, File dir) {
    }
}
