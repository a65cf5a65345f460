package shadow.alvaza;

import com.alvaza.matting.internal.MattingerImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Keeps {@link MattingerImpl} from loading the matting library ("AlvaZaInfer"): its natives are the
 * {@link ShadowMattingBase} stand-in in this process.
 */
@Implements(MattingerImpl.class)
public class ShadowMattingerImpl {
    /**
     * Robolectric then skips the whole static initializer, so every static field of MattingerImpl
     * keeps its default value.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }
}
