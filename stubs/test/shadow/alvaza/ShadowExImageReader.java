package shadow.alvaza;

import com.alvaza.base.ireader.ExImageReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the engine's image reader registration: the stand-in engine reads no frames. */
@Implements(ExImageReader.class)
public class ShadowExImageReader {
    /**
     * Empty body: calling it any number of times has no effect and cannot fail.
     */
    @Implementation
    protected static void native_init() {
    }
}
