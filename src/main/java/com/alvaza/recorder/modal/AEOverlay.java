/*
 * Keeps a list of AE fragments drawn onto one image layer of the recorder preview and draws each
 * visible one at its own local time. getOrCreateFragment adds at most one fragment per info
 * object, compared by identity, after preparing it and seeking it to 0. The fragment-list methods
 * share the overlay's lock. draw divides its time by 1000 before comparing with fragment times;
 * while playing is set it ignores the passed time and reuses the stored currentTime, which
 * setPlaying with reset reloads from the recorder manager.
 */
package com.alvaza.recorder.modal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;

import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Paint;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.internal.AEFragmentInfoImpl;
import com.alvaza.models.internal.DrawableFragment;
import com.alvaza.models.internal.FragmentTimeLine;
import com.alvaza.recorder.RecorderManager;
import com.alvaza.recorder.RecorderPreviewUtil;
import com.alvaza.recorder.api.RecorderAEFragmentCtrl;
import com.alvaza.utils.internal.AEFragmentManager;
import com.alvaza.utils.internal.FragmentRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @hide
 *
 *
 */
public class AEOverlay extends PreviewFrame implements EffectSink {
    private List<AEFragment> fragments;
    private long currentTime; // 预览位置
    // while playing, draw keeps the stored time
    private boolean playing;
    private Paint paint;
    private final String logTag = "RecorderCore(CDF)";
    private Rect clipBounds = new Rect();

    public AEOverlay(ImageObject object, RecorderPreviewUtil util) {
        super(object, util);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        fragments = new ArrayList<>();
        internalFrame.setFlag512Enabled(true);
        internalFrame.setFlag128(true);
    }

    // 同一个片段只能存在一个
    synchronized private RecorderAEFragmentCtrl findFragment(AEFragmentInfo info) {
        // A null info never matches, so getOrCreateFragment also returns null for it.
        if (info == null) {
            return null;
        }
        for (int i = 0; i < fragments.size(); i++) {
            // Identity comparison: a different info object with the same content is not found and
            // would get its own fragment.
            if (fragments.get(i).info == info) {
                return fragments.get(i);
            }
        }
        return null;
    }

    synchronized public RecorderAEFragmentCtrl getOrCreateFragment(Context context,
                                                                   AEFragmentInfo info,
                                                                   RecorderAEFragmentCtrl.Parameters parameters) {
        RecorderAEFragmentCtrl ctrl = findFragment(info);
        if (info != null && ctrl == null) {
            // Missing parameters become a default Parameters, so setParameters always has start
            // and end times to read.
            if (parameters == null) {
                parameters = new RecorderAEFragmentCtrl.Parameters();
            }
            // A new manager prepares only this fragment; begin is cleared so the first draw sets
            // up its base time.
            AEFragmentManager manager = new AEFragmentManager();
            AEFragment fragment = new AEFragment((AEFragmentInfoImpl) info);
            fragment.setParameters(parameters);
            fragment.begin = false;
            manager.prepare(context, Collections.<FragmentTimeLine>singletonList(fragment), 0, false, null);
            fragment.seek(0.0F);
            fragments.add(fragment);
            return fragment;
        }
        return ctrl;
    }

    /**
     * Synchronized, like the other fragment-list accessors.
     */
    synchronized public void reset() {
        // baseTime is left as is; clearing begin makes the next draw overwrite it in non-realtime
        // mode.
        currentTime = 0;
        playing = false;
        for (AEFragment f : fragments) {
            f.begin = false;
        }
    }

    /**
     * The overlay has something to draw while it holds fragments.
     */
    @Override
    public boolean hasContent() {
        return hasFragments();
    }

    /**
     * The overlay's layer shows in the preview only while a frame was drawn on it.
     */
    public void setDrawn(boolean drawn) {
        setActive(drawn);
    }

    synchronized public boolean hasFragments() {
        return fragments.size() > 0;
    }

    synchronized public boolean removeFragment(AEFragmentInfo info) {
        boolean isRemove = false;
        for (int i = 0; i < fragments.size(); i++) {
            AEFragment f = fragments.get(i);
            // Identity match; only the first matching fragment is released and removed.
            if (f.info == info) {
                // Removed fragments are released, as in clear.
                f.release();
                fragments.remove(f);
                isRemove = true;
                break;
            }
        }
        return isRemove;
    }

    synchronized public boolean clear() {
        for (AEFragment f : fragments) {
            f.release();
        }
        fragments.clear();
        // Besides releasing every fragment, the preview util is told to clear the overlay; the
        // result is always true.
        previewUtil.clearAEOverlay();
        return true;
    }

    synchronized public void draw(Canvas canvas, long time) {
        // While playing, currentTime stays at the value from the last non-playing draw or from
        // setPlaying with reset.
        if (!playing) {
            currentTime = time;
        }
        drawFragments(canvas, currentTime / 1000f);
    }

    private void drawFragments(Canvas canvas, double t) {
        canvas.getClipBounds(clipBounds);
        for (AEFragment aeFragment : fragments) {
            if (!aeFragment.isVisibility()) {
                continue;
            }
            // On a fragment's first draw after begin is cleared, non-realtime mode pins baseTime
            // to the current time so the fragment starts counting from there; realtime mode keeps
            // the old baseTime, which is 0 after setPlaying with reset.
            if (!aeFragment.begin) {
                aeFragment.begin = true;
                if (!RecorderManager.getInstance().isRealtime()) {
                    aeFragment.baseTime = t;
                }
            }
            // Each fragment offsets its own copy of t, so later iterations of the loop see the
            // original time.
            double ft = t - aeFragment.baseTime;
            // Example: baseTime 2.0, start 1.0, end 3.0, t 4.5 gives ft 2.5, inside [1.0, 3.0), so
            // the fragment draws at local time 1.5. Open-ended fragments skip the upper bound.
            if (ft >= aeFragment.getStartTime() && (ft < aeFragment.getEndTime() ||
                    aeFragment.isOpenEnded())) {
                ft -= aeFragment.getStartTime();
                drawFragment(canvas, aeFragment, ft);
            }
        }
    }

    private void drawFragment(Canvas canvas, DrawableFragment fragment, double time) {
        // A separate layer over the clip bounds read at the start of drawFragments, using the
        // white anti-aliased paint, lets each fragment composite on its own; restoreToCount drops
        // it afterwards.
        int save = canvas.saveLayer(clipBounds.left, clipBounds.top, clipBounds.right,
                clipBounds.bottom, paint);
        FragmentRenderer.render(canvas, fragment);
        fragment.draw(canvas, (float) time);
        canvas.restoreToCount(save);
    }

    @Override
    public void seek(double sec) {

    }

    @Override
    public void setPlaying(boolean playing, boolean reset) {
        // Not synchronized with draw. With reset, the stored time comes from the recorder manager
        // and each fragment's base time and begin flag are cleared.
        this.playing = playing;
        if (reset) {
            this.currentTime = RecorderManager.getInstance().getCurrentTime();
            for (AEFragment f : fragments) {
                f.baseTime = 0;
                f.begin = false;
            }
        }
    }
}
