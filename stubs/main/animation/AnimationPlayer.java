package animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;
import com.alvaza.models.internal.AEFragmentInfoImpl;
import com.alvaza.utils.internal.LottieThumb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AE template player of the `animation` library (not served by any registry):
 * plays a Lottie composition with com.airbnb.lottie, frame by frame as the SDK asks, with the
 * template's replaceable pictures taken from the project's media.
 */
public class AnimationPlayer extends LottieDrawable {
    private final Context context;
    private boolean renderAsVideo;
    private boolean flag;
    private AEFragmentInfoImpl fragmentInfo;
    private final Map<String, Bitmap> replaced = new HashMap<>();

    public AnimationPlayer(Context context) {
        super();
        this.context = context;
        setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                return replaced.get(asset.getId());
            }
        });
    }

    /** Export renders every frame in full (no frame skipping). */
    public void setRenderAsVideo(boolean renderAsVideo) {
        this.renderAsVideo = renderAsVideo;
    }

    public void setFragmentInfo(AEFragmentInfoImpl info) {
        fragmentInfo = info;
    }

    /** Folder (of the template) the template's pictures are in. */
    public void setImagesFolder(String folder) {
        setImagesAssetsFolder(folder);
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /** Shows the frame at the time (ms) of the composition. */
    public void seekTo(float ms) {
        LottieComposition composition = getComposition();
        if (composition != null && composition.getDuration() > 0) {
            setProgress(Math.max(0f, Math.min(1f, ms / composition.getDuration())));
        }
    }

    /** Replaces the template's pictures by the media of the thumbs (matched by asset key). */
    public void apply(List<LottieThumb> first, List<LottieThumb> second, AEFragmentInfoImpl info) {
        replaced.clear();
        put(first);
        put(second);
        invalidateSelf();
    }

    private void put(List<LottieThumb> thumbs) {
        if (thumbs == null) {
            return;
        }
        for (LottieThumb thumb : thumbs) {
            if (thumb.getMediaObject() != null && thumb.getLottieKey() != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(thumb.getMediaObject().getMediaPath());
                if (bitmap != null) {
                    replaced.put(thumb.getLottieKey(), bitmap);
                }
            }
        }
    }

    /** Frees the composition and the replaced pictures. */
    public void release() {
        clearComposition();
        for (Bitmap b : replaced.values()) {
            b.recycle();
        }
        replaced.clear();
    }
}
